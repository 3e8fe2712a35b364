/*
 * Converts between hex text and bytes with an uppercase digit table, and strips spaces, dashes, a
 * +86 prefix or currency signs from input strings.
 */
package com.tallanex.ytmpos.utils;

import java.io.ByteArrayOutputStream;

/**
 * 字符串与十六进制转换等工具
 */
public class StringTools {

	private static final String HEX = "0123456789ABCDEF";

	/**
	 * 十六进制串转字节数组，如 "0A1B" 转为 {0x0A, 0x1B}
	 */
	public static byte[] hexStringToBytes(String hexString) {
		// Null or "" gives null, not an empty array.
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			// length is half the string, so an odd last character is ignored.
			d[i] = (byte) (HEX.indexOf(hexString.charAt(2 * i)) << 4 | HEX.indexOf(hexString.charAt(2 * i + 1)));
		}
		return d;
	}

	/**
	 * 字节数组转十六进制串（大写）
	 */
	public static String byteToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0x0F after the shift undoes sign extension: byte 0xAF gives indices 10
			// and 15, so "AF".
			sb.append(HEX.charAt((b[i] >> 4) & 0x0F)).append(HEX.charAt(b[i] & 0x0F));
		}
		return sb.toString();
	}

	/**
	 * 字符串的字节转十六进制串，如 "12" 转为 "3132"
	 */
	public static String toHexString(String s) {
		// Uses the platform default charset.
		return byteToHexString(s.getBytes());
	}

	/**
	 * 十六进制串还原为字符串，如 "3132" 还原为 "12"
	 */
	public static String decode(String bytes) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length() / 2);
		String upper = bytes.toUpperCase();
		// The i + 1 bound skips an odd final character.
		for (int i = 0; i + 1 < upper.length(); i += 2) {
			baos.write(HEX.indexOf(upper.charAt(i)) << 4 | HEX.indexOf(upper.charAt(i + 1)));
		}
		// The bytes are read back with the default charset, matching toHexString.
		return new String(baos.toByteArray());
	}

	/**
	 * 去掉卡号等输入中的空格
	 */
	public static String subString(String str) {
		return str.replace(" ", "");
	}

	/**
	 * 通讯录号码转为11位手机号：去掉空格、横线和 +86 前缀
	 */
	public static String phontSubStr(String phone) {
		String num = phone.replace(" ", "").replace("-", "");
		// Only the "+86" form is stripped; a "0086" or "86" prefix stays.
		if (num.startsWith("+86")) {
			num = num.substring(3);
		}
		return num;
	}

	/**
	 * 去掉金额前的货币符号
	 */
	public static String remove$(String money) {
		return money.replace("￥", "").replace("¥", "").replace("$", "");
	}
}
