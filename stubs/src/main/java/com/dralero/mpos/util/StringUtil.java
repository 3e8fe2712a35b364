// Stand-in for the Dralero mPOS SDK's com.dralero.mpos.util.StringUtil (string and byte helpers).
package com.dralero.mpos.util;

import java.io.UnsupportedEncodingException;

public class StringUtil {

	/** True when s is non-empty and made of decimal digits only. */
	public static boolean isNumber(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/** Hex string to bytes, e.g. "000000001000" to 6 bytes. */
	public static byte[] hexStringToByte(String hex) {
		return HexUtil.toBCD(hex);
	}

	/** Hex string to bytes. */
	public static byte[] hexStr2Bytes(String hex) {
		return HexUtil.toBCD(hex);
	}

	/** Decodes GBK bytes to text. */
	public static String byteTostrGBK(byte[] b) throws UnsupportedEncodingException {
		return new String(b, "GBK");
	}

	/** Upper-case hex of the bytes. */
	public static String byte2HexStr(byte[] b) {
		return HexUtil.toString(b);
	}

	/** Four bytes, high byte first. */
	public static byte[] intToByteArray(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	/** Reads four bytes, high byte first. */
	public static int byteArrayToInt(byte[] b) {
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}
}
