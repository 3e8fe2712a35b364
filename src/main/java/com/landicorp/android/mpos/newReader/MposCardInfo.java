package com.landicorp.android.mpos.newReader;

import com.landicorp.mpos.readerBase.BasicReaderListeners;

/**
 * 刷卡成功接口信息
 */
public class MposCardInfo {

	/**
	 * Plain holder that the reader fills and passes to requestInputPin, readCardSuccess and the
	 * second-issuance callbacks. Every setter stores its argument as given, null included, with no
	 * checks.
	 */
	private String tusn;
	private String tusnEnc;
	private BasicReaderListeners.CardType cardType;
	private String account;
	private String track1Data;
	private String track2Data;
	private String track3Data;
	/**
	 * The array is stored and returned by reference, not copied, so later changes by a caller show
	 * through this object.
	 */
	private byte[] encrypPin;
	/**
	 * Stored and returned by reference, like encrypPin.
	 */
	private byte[] icTag55Data;
	private String icCardSeqNumber;
	private String cardExpDate;

	public String getTusn() {
		return tusn;
	}

	/**
	 * @param tusn
	 *            the tusn to set
	 */
	public void setTusn(String tusn) {
		this.tusn = tusn;
	}

	public String getTusnEnc() {
		return tusnEnc;
	}

	public void setTusnEnc(String tusnEnc) {
		this.tusnEnc = tusnEnc;
	}
	/**
	 * @return the cardType
	 */
	public BasicReaderListeners.CardType getCardType() {
		return cardType;
	}

	/**
	 * @param cardType
	 *            the cardType to set
	 */
	public void setCardType(BasicReaderListeners.CardType cardType) {
		this.cardType = cardType;
	}

	/**
	 * @return the account
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * @param account
	 *            the account to set
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * @return the track1Data
	 */
	public String getTrack1Data() {
		return track1Data;
	}

	/**
	 * @param track1Data
	 *            the track1Data to set
	 */
	public void setTrack1Data(String track1Data) {
		this.track1Data = track1Data;
	}

	/**
	 * @return the track2Data
	 */
	public String getTrack2Data() {
		return track2Data;
	}

	/**
	 * @param track2Data
	 *            the track2Data to set
	 */
	public void setTrack2Data(String track2Data) {
		this.track2Data = track2Data;
	}

	/**
	 * @return the track3Data
	 */
	public String getTrack3Data() {
		return track3Data;
	}

	/**
	 * @param track3Data
	 *            the track3Data to set
	 */
	public void setTrack3Data(String track3Data) {
		this.track3Data = track3Data;
	}

	public byte[] getEncrypPin() {
		return encrypPin;
	}

	public void setEncrypPin(byte[] encrypPin) {
		this.encrypPin = encrypPin;
	}

	public byte[] getIcTag55Data() {
		return icTag55Data;
	}

	public void setIcTag55Data(byte[] icTag55Data) {
		this.icTag55Data = icTag55Data;
	}

	public String getIcCardSeqNumber() {
		return icCardSeqNumber;
	}

	public void setIcCardSeqNumber(String icCardSeqNumber) {
		this.icCardSeqNumber = icCardSeqNumber;
	}

	public String getCardExpDate() {
		return cardExpDate;
	}

	public void setCardExpDate(String cardExpDate) {
		this.cardExpDate = cardExpDate;
	}

}
