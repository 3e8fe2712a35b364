// Stand-in for the Newland mPOS SDK (com.newland.mtype): the reader's identity as the driver reports it.
package com.newland.mtype;

public class DeviceInfo {
	private final String csn;
	private final String ksn;
	private final String firmwareVer;

	public DeviceInfo(String csn, String ksn, String firmwareVer) {
		this.csn = csn;
		this.ksn = ksn;
		this.firmwareVer = firmwareVer;
	}

	/** Serial number of the reader. */
	public String getCSN() {
		return csn;
	}

	/** Key serial number loaded for DUKPT, null until one is loaded. */
	public String getKSN() {
		return ksn;
	}

	public String getFirmwareVer() {
		return firmwareVer;
	}
}
