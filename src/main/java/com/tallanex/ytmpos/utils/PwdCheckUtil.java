/*
 * One regex: letters and digits only, with at least one of each; null fails.
 */
package com.tallanex.ytmpos.utils;

/**
 * 密码组成校验
 */
public class PwdCheckUtil {

	/**
	 * 密码只由字母和数字组成，且两者都有
	 */
	public static boolean isContainAll(String str) {
		return str != null && str.matches("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]+$");
	}
}
