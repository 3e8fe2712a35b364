// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.swiper): the tracks of a card read.
package com.newland.mtype.module.common.swiper;

/**
 * Holds a card read's second and third tracks, expiry and account number as given.
 */
public class SwipResult {
	private final byte[] secondTrack;
	private final byte[] thirdTrack;
	private final String validDate;
	private final Account account;

	public SwipResult(byte[] secondTrack, byte[] thirdTrack, String validDate, String acctNo) {
		this.secondTrack = secondTrack;
		this.thirdTrack = thirdTrack;
		this.validDate = validDate;
		this.account = new Account(acctNo);
	}

	public byte[] getSecondTrackData() {
		return secondTrack;
	}

	public byte[] getThirdTrackData() {
		return thirdTrack;
	}

	/** YYMM. */
	public String getValidDate() {
		return validDate;
	}

	public Account getAccount() {
		return account;
	}

	public static class Account {
		private final String acctNo;

		public Account(String acctNo) {
			this.acctNo = acctNo;
		}

		public String getAcctNo() {
			return acctNo;
		}
	}
}
