// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.emv): the card data of an EMV transaction.
package com.newland.mtype.module.common.emv;

import com.newland.mtype.tlv.TLVPackage;

import java.util.List;
import java.util.Map;

public class EmvTransInfo {
	private final Map<Integer, byte[]> emvData;
	private final String cardNo;
	private final String cardSequenceNumber;
	private final String expirationDate;
	private final byte[] track2;
	private Integer executeRslt;

	public EmvTransInfo(Map<Integer, byte[]> emvData, String cardNo, String cardSequenceNumber, String expirationDate,
			byte[] track2) {
		this.emvData = emvData;
		this.cardNo = cardNo;
		this.cardSequenceNumber = cardSequenceNumber;
		this.expirationDate = expirationDate;
		this.track2 = track2;
	}

	/** 0 approved offline, 1 declined offline, 2 online, 3 ended; null until the end. */
	public Integer getExecuteRslt() {
		return executeRslt;
	}

	public void setExecuteRslt(Integer executeRslt) {
		this.executeRslt = executeRslt;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardSequenceNumber() {
		return cardSequenceNumber;
	}

	/** YYMMDD. */
	public String getCardExpirationDate() {
		return expirationDate;
	}

	public byte[] getTrack_2_eqv_data() {
		return track2;
	}

	/** Serial number of a contactless chip; null for the others. */
	public byte[] getChipSerialNo() {
		return null;
	}

	/** Packs the data of the listed tags the transaction has, in the order listed. */
	public TLVPackage setExternalInfoPackage(List<Integer> tags) {
		TLVPackage tlv = new TLVPackage();
		for (Integer tag : tags) {
			if (emvData.containsKey(tag)) {
				tlv.append(tag, emvData.get(tag));
			}
		}
		return tlv;
	}
}
