/*
 * Hashes the string's bytes, taken in the platform default charset, with MD5 and returns
 * StringTools' hex form, or null if MD5 is unavailable.
 */
package com.tallanex.ytmpos.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyMd5 {

	public static String getMD5Code(String strObj) {
		String resultString = null;
		try {
			new String(strObj);
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = StringTools.byteToHexString(md.digest(strObj.getBytes()));
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return resultString;
	}

}
