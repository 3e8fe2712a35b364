/*
 * Builds the reader request that computes a MAC and passes the MAC from the reply to a listener.
 * The constructor fixes command FF8A with P1 0x02, P2 0x00. toBytes copies each non-null input
 * field into the inherited tag map as hex text before the base class serializes it, so
 * mPocCalculateMacDataIn must be assigned first.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

import java.util.Hashtable;

public class CalculateMac extends BaseCommandCell {

	public CalculateMac() {
		super("FF8A");
		super.ucP1 = (byte)0x02;
		super.ucP2 = (byte)0x00;
	}
	
	public MPocCalculateMacDataIn mPocCalculateMacDataIn = null;
	public BasicReaderListeners.CalcMacListener calMacListener;
	
	
	

	@Override
	public byte[] toBytes() {
		map.put(MPosTag.TAG_MANUFACTURER_CODE, "01");
		if(mPocCalculateMacDataIn.getFormatMacBlock() != null){
			map.put(MPosTag.TAG_FORMATTED_MAC_BLOCK, 
					StringUtil.byte2HexStr(mPocCalculateMacDataIn.getFormatMacBlock()));
		}
		if(mPocCalculateMacDataIn.getMacDataIn() != null){
			map.put(MPosTag.TAG_MAC_DATAIN, 
					StringUtil.byte2HexStr(mPocCalculateMacDataIn.getMacDataIn()));
		}
		if(mPocCalculateMacDataIn.getRandom() != null){
			map.put(MPosTag.TAG_CRYPT_RANDOM, 
					StringUtil.byte2HexStr(mPocCalculateMacDataIn.getRandom()));
		}
		if(mPocCalculateMacDataIn.getMacKeyIndex() != null){
			// %02x gives two lowercase hex digits, so key index 10 is sent as "0a".
			map.put(MPosTag.TAG_MAC_KEY_INDEX, 
					String.format("%02x", mPocCalculateMacDataIn.getMacKeyIndex()));
		}
		return super.toBytes();
	}
	
	
	@Override
	protected void processResponseData() {
		Hashtable<String, BERTLV> T = parseRespDataToMap();
		// If the reply has no FF0E tag, mac stays null and the success callback still fires, with
		// null.
		byte[] mac= null;
		BERTLV mMac = T.get(MPosTag.TAG_MAC);
		if (mMac != null) {
			mac = mMac.getValueBytes();
		}
		
		if (calMacListener != null) {
			calMacListener.onCalcMacSucc(mac);
		}
	}
	

}
