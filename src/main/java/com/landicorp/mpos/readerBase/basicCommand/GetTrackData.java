/*
 * Requests magnetic-track data from the reader, in plain or encrypted form, and reports it to
 * listeners. needEncTrack drives both halves. toBytes turns it into P2 before adding the
 * manufacturer code, optional random and optional key index to the tag map. processResponseData
 * uses it to choose which tags to read, so it must keep the same value between sending the request
 * and handling the reply. mPosTrackParameter must be set before toBytes runs.
 */
package com.landicorp.mpos.readerBase.basicCommand;

import com.landicorp.mpos.commonClass.MPosTrackParameter;
import com.landicorp.mpos.readerBase.BaseCommandCell;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.robert.comm.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class GetTrackData extends BaseCommandCell {

	public GetTrackData() {
		super("FF8A");
		super.ucP1 = (byte) 0x04;
	}
	
	/**
	 * true selects P2 0x01 and the cipher tags FF23 to FF25 plus the expiry tag in the reply;
	 * false selects P2 0x00 and the plain tags FF0B to FF0D.
	 */
	public boolean needEncTrack = false;
	
	public MPosTrackParameter mPosTrackParameter = null;
	
	public BasicReaderListeners.GetTrackDataPlainListener getTrackDataPlainListener = null;
	public BasicReaderListeners.GetTrackDataCipherListener getTrackDataCipherListener = null;

	@Override
	public byte[] toBytes() {
		
		if(needEncTrack)
			super.ucP2 = (byte) 0x01;
		else
			super.ucP2 = (byte) 0x00;
		
		map.put(MPosTag.TAG_MANUFACTURER_CODE, "01");
		
		// A random that is null or has zero length is left out of the request rather than sent as
		// an empty value.
		if(mPosTrackParameter.getRandom() != null && mPosTrackParameter.getRandom().length>0){
			map.put(MPosTag.TAG_CRYPT_RANDOM, 
					StringUtil.byte2HexStr(mPosTrackParameter.getRandom()));
		}
		
		if(mPosTrackParameter.getTrackKeyIndex() != null){
			// byteValue keeps only the low 8 bits, so index 5 is sent as "05" and a value like
			// 0x105 would also become "05".
			map.put(MPosTag.TAG_TRACK_KEY_INDEX, 
					StringUtil.byte2HexStr(new byte[]{mPosTrackParameter.getTrackKeyIndex().byteValue()}));
		}
		
		
		return super.toBytes();
	}
	
	
	@Override
	protected void processResponseData() {
		Hashtable<String, BERTLV> T = parseRespDataToMap();
		String strTrack1 = null;
		String strTrack2 = null;
		String strTrack3 = null;
		String strExpireData = null;
		
		// In this branch track data is ciphertext, so it is passed on as hex text, while the
		// expiry date is decoded as ASCII characters.
		if(needEncTrack){
			BERTLV mExpireData = T.get(MPosTag.TAG_EXPIREDATA);
			if (mExpireData != null) {	
				try {
					strExpireData = new String(mExpireData.getValueBytes(), "US-ASCII");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			BERTLV mTrack1 = T.get(MPosTag.TAG_TRACK1_CIPHER);
			if (mTrack1 != null) {
				strTrack1 = StringUtil.byte2HexStr(mTrack1.getValueBytes());
			}
			
			BERTLV mTrack2 = T.get(MPosTag.TAG_TRACK2_CIPHER);
			if (mTrack2 != null) {
				strTrack2 = StringUtil.byte2HexStr(mTrack2.getValueBytes());
			}
			
			BERTLV mTrack3 = T.get(MPosTag.TAG_TRACK3_CIPHER);
			if (mTrack3 != null) {
				strTrack3 = StringUtil.byte2HexStr(mTrack3.getValueBytes());
			}
			
			if (getTrackDataCipherListener != null) {
				getTrackDataCipherListener.onGetTrackDataCipherSucc(strTrack1, strTrack2, strTrack3, strExpireData);
			}
		}else{
			
			try {
				BERTLV mTrack1 = T.get(MPosTag.TAG_TRACK1);
				if (mTrack1 != null) {
					strTrack1 = new String(mTrack1.getValueBytes(), "US-ASCII");
				}
				
				BERTLV mTrack2 = T.get(MPosTag.TAG_TRACK2);
				if (mTrack2 != null) {
					strTrack2 = new String(mTrack2.getValueBytes(), "US-ASCII");
				}
				
				BERTLV mTrack3 = T.get(MPosTag.TAG_TRACK3);
				if (mTrack3 != null) {
					strTrack3 = new String(mTrack3.getValueBytes(), "US-ASCII");
				}
	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
		
		// This call sits after both branches, so in encrypted mode a set plain listener also
		// receives the hex cipher strings, without the expiry date.
		if (getTrackDataPlainListener!= null) {
			getTrackDataPlainListener.onGetTrackDataPlainSucc(strTrack1, strTrack2, strTrack3);
		}
		
	}

}
