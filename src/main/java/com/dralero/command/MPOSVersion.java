/*
 * Reads a device-info reply into a serial number: one length byte, then that many bytes decoded as
 * GBK.
 */
package com.dralero.command;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * mpos设备版本信息：设备信息指令(0x01 0x01)应答，首字节为序列号长度，其后为序列号
 */
public class MPOSVersion implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cMPOSSN;

	public MPOSVersion(byte[] resp) throws UnsupportedEncodingException {
		// Masking with 0xff reads the length as 0 to 255, so a byte 0x90 means 144, not -112.
		int len = resp[0] & 0xff;
		cMPOSSN = new String(resp, 1, len, "GBK");
	}

	/** 获取设备序列号 */
	public String getCMPOSSN() {
		return cMPOSSN;
	}
}
