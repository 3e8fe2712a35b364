/*
 * Starts a contactless QPBOC trade on the reader (command FF81, P1 0x20, P2 0x00) and reports the
 * outcome. toBytes copies each non-null field of mPosQPBOCStartTradeParameter into the tag map.
 * processResponseData requires a one-byte result under FF71 and maps it to a QpbocStartTrade
 * value, or else reports error 65535 and stops. It then collects the DOL, PAN, track 2, PAN
 * serial, expiry and encrypted track 2, with defaults for any that are missing, and hands them to
 * qpbocStartListener.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

import java.util.Hashtable;

public class StartQpbocTrade extends BaseCommandCell {

	public StartQpbocTrade() {
		super("FF81");
		super.ucP1 = (byte)0x20;
		super.ucP2 = (byte)0x00;

	}
	/**
	 * Must be assigned before toBytes; each of its getters is dereferenced without a null check on
	 * the object itself.
	 */
	public MPosQPBOCStartTradeParameter mPosQPBOCStartTradeParameter = null;

	public BasicReaderListeners.QpbocStartListener qpbocStartListener = null;
	
	@Override
	public byte[] toBytes() {
		if(mPosQPBOCStartTradeParameter.getUserData() != null){
			// Uses the literal tag DF03 rather than an MPosTag constant, and hex-encodes the user
			// data bytes.
			map.put("DF03", StringUtil.byte2HexStr(mPosQPBOCStartTradeParameter.getUserData()));
		}
		if(mPosQPBOCStartTradeParameter.getTradeType() != null){
			// %02X pads to two uppercase digits, so a trade type of 9 is sent as "09".
			map.put(MPosTag.TAG_EMV_TRANSACTION_TYPE, 
					String.format("%02X", mPosQPBOCStartTradeParameter.getTradeType()));
		}
		if(mPosQPBOCStartTradeParameter.getTradeAmount() != null){
			// Amounts, date, time and PAN are stored exactly as given, with no hex conversion,
			// unlike the user data and the flags.
			map.put(MPosTag.TAG_EMV_AUTHORIZED_AMOUNT, mPosQPBOCStartTradeParameter.getTradeAmount());
		}
		
		if(mPosQPBOCStartTradeParameter.getOtherAmount() != null){
			map.put(MPosTag.TAG_EMV_OTHER_AMOUNT, mPosQPBOCStartTradeParameter.getOtherAmount());
		}
		
		if(mPosQPBOCStartTradeParameter.getDate() != null){
			map.put(MPosTag.TAG_EMV_TRANSACTION_DATE, mPosQPBOCStartTradeParameter.getDate());
		}
		
		if(mPosQPBOCStartTradeParameter.getTime() != null){
			map.put(MPosTag.TAG_EMV_TRANSACTION_TIME, mPosQPBOCStartTradeParameter.getTime());
		}
		
		if(mPosQPBOCStartTradeParameter.getPan() != null){
			map.put(MPosTag.TAG_PAN, mPosQPBOCStartTradeParameter.getPan());
		}
		
		if(mPosQPBOCStartTradeParameter.getOnlineFlag() != null){
			map.put(MPosTag.TAG_EMV_FORCE_ONLINE, 
					String.format("%02X", mPosQPBOCStartTradeParameter.getOnlineFlag()));
		}
		
		return super.toBytes();
	}
	

	@Override
	protected void processResponseData() {
		Hashtable<String, BERTLV> T = parseRespDataToMap();
		BERTLV mQpbocTradeResult = T.get(MPosTag.TAG_EMV_TRADE_RESULT);
		
		BERTLV mDol = T.get(MPosTag.TAG_DOL_DATA);
		BERTLV mPan = T.get(MPosTag.TAG_PAN);
		// EMV tag 57: track 2 equivalent data
		BERTLV mTrack2 = T.get("57");
		BERTLV mTrack2Enc = T.get(MPosTag.TAG_TRACK2_CIPHER);
		
		BERTLV mPanSerial = T.get(MPosTag.TAG_PANSERIAL);
		BERTLV mPanExpData = T.get(MPosTag.TAG_EXPIREDATA);
		
		// Anything other than exactly one result byte, including a missing tag, is reported
		// through onErrorListener with code 65535, and the success listener is not called.
		if ((mQpbocTradeResult == null) || (mQpbocTradeResult.getValueBytes() == null) 
												|| (mQpbocTradeResult.getValueBytes().length != 1)) {
			onErrorListener.onError(
					65535, "解析Q交易应答码失败");
			return;
		}
		
		BasicReaderListeners.QpbocStartTrade startFlag = BasicReaderListeners.QpbocStartTrade.FAILURE;
		// Java bytes are signed, so a reply byte 0xFD compares equal to -3 (TURN_PAYOFF) and 0xFF
		// equals -1 (FAILURE); any other byte, such as 3, reaches the error branch below.
		if (mQpbocTradeResult.getValueBytes()[0] == 0) {
			startFlag = BasicReaderListeners.QpbocStartTrade.OFFLINE_APPROVE;

		}else if (mQpbocTradeResult.getValueBytes()[0] == 1) {
			startFlag = BasicReaderListeners.QpbocStartTrade.OFFLINE_REFUSE;
		}else if (mQpbocTradeResult.getValueBytes()[0] == 2) {
			startFlag = BasicReaderListeners.QpbocStartTrade.TURN_ONLINE;
		}else if (mQpbocTradeResult.getValueBytes()[0] == -3) {
			startFlag = BasicReaderListeners.QpbocStartTrade.TURN_PAYOFF;
		}else if (mQpbocTradeResult.getValueBytes()[0] == -1) {
			startFlag = BasicReaderListeners.QpbocStartTrade.FAILURE;
		}else {
			onErrorListener.onError(
					65535, "终端应答Q交易应答码错");
			return ;
		}	
		
		// Fields missing from the reply are reported as empty strings, except the PAN serial,
		// which defaults to "000".
		String dol = "";
		String szPan = "";
		String szTrack2 = "";
		String szPanSerial = "000";
		String szExpdata = "";
		String szTrack2Enc = "";
		
		if ((mDol != null) && (mDol.getValueBytes() != null)) {
			// Only the DOL is hex-encoded; the other fields are decoded as text with the platform
			// default charset.
			dol = ByteUtils.byte2hex(mDol.getValueBytes());
		}
		
		if ((mPan != null) && (mPan.getValueBytes() != null)) {
			szPan = new String(mPan.getValueBytes());
		}
		
		if ((mTrack2 != null) && (mTrack2.getValueBytes() != null)) {
			szTrack2 = new String(mTrack2.getValueBytes());
		}
		
		if ((mPanSerial != null) && (mPanSerial.getValueBytes() != null)) {
			szPanSerial = new String(mPanSerial.getValueBytes());
		}
		
		if ((mPanExpData != null) && (mPanExpData.getValueBytes() != null)) {
			szExpdata = new String(mPanExpData.getValueBytes());
		}
		
		if ((mTrack2Enc != null) && (mTrack2Enc.getValueBytes() != null)) {
			// The encrypted track 2 is decoded as text here, whereas GetTrackData hex-encodes the
			// same FF24 tag.
			szTrack2Enc = new String(mTrack2Enc.getValueBytes());
		}
		
		// qpbocStartListener is called without a null check, so it must be set whenever a reply
		// gets this far.
		qpbocStartListener.onQpbocStartSucc(startFlag, dol, szPan, szTrack2, szPanSerial, szExpdata, szTrack2Enc);
	}

}
