/*
 * Fixed paths under external storage: an app root, a camera folder, and a log folder and file.
 */
package com.tallanex.ytmpos.utils;

import android.os.Environment;

/**
 * 路径管理工具类
 */
public class PathUtil {

	public static final String ROOT = Environment.getExternalStorageDirectory()
			.getPath() + "/YiTong/";
	public static final String CACHE_IMG = "/cache/images/";
	public static final String CAMERA = Environment
			.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
	/**
	 * LOGFILE is built once at class load from APP_LOG_PATH, so a later change to APP_LOG_PATH
	 * does not reach it.
	 */
	public static String APP_LOG_PATH = ROOT + "log/";// 日志文件夹
	public static String LOGFILE = APP_LOG_PATH + "log.txt";// 日志文件

}
