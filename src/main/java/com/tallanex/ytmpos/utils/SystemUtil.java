/*
 * Formats the current local time as 14 digits from year to second, with a new SimpleDateFormat on
 * each call so no formatter is shared between threads.
 */
package com.tallanex.ytmpos.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统相关工具类
 */
public class SystemUtil {

	/**
	 * 请求时间戳，格式 yyyyMMddHHmmss
	 */
	public static String getTimeStamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}
}
