/*
 * Sends each message to android.util.Log and, while LOG_OPEN_POINT is on, also appends it to
 * PATH_LOG_All through point. i and d are gated by LOG_OPEN_DEBUG, but e always reaches Log.
 * getLog copies the system log into the same file when LOG_OTHER_TMP is on. Both writers call
 * createDipPath before opening the file, so its folders and the file itself exist first.
 */
package com.tallanex.ytmpos.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：输出到 android.util.Log，打开记录后同时写入日志文件 PathUtil.LOGFILE，
 * 意见反馈页把日志文件夹打包上传
 */
public class AppLog {

	/** 是否输出到 Log */
	public static boolean LOG_OPEN_DEBUG = true;
	/** 是否写入日志文件 */
	public static boolean LOG_OPEN_POINT = false;
	/** 是否收集系统日志（意见反馈页的"发送日志"选项） */
	public static boolean LOG_OTHER_TMP = false;

	/** 日志文件 */
	public static final String PATH_LOG_All = PathUtil.LOGFILE;

	public static void i(String tag, String msg) {
		if (LOG_OPEN_DEBUG) {
			// String.valueOf turns a null msg into the text "null", so Log never receives null.
			Log.i(tag, String.valueOf(msg));
		}
		if (LOG_OPEN_POINT) {
			point(PATH_LOG_All, tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (LOG_OPEN_DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
		if (LOG_OPEN_POINT) {
			point(PATH_LOG_All, tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		// Errors bypass LOG_OPEN_DEBUG, so they reach Log even when debug output is off.
		Log.e(tag, String.valueOf(msg));
		if (LOG_OPEN_POINT) {
			point(PATH_LOG_All, tag, msg);
		}
	}

	/**
	 * 错误上报（友盟统计的错误信息），记入日志
	 */
	public static void umeng(Context context, String msg) {
		// context is not used; the message only goes to e under the tag umeng.
		e("umeng", msg);
	}

	/**
	 * 事件统计（友盟自定义事件），记入日志
	 */
	public static void umengOnEvent(Context context, String eventId) {
		// context is not used; the event id is logged through i, so it is dropped from Log when
		// LOG_OPEN_DEBUG is off.
		i("umengOnEvent", eventId);
	}

	/**
	 * 在日志文件末尾追加一行：时间 tag msg
	 */
	public static synchronized void point(String path, String tag, String msg) {
		// point is synchronized on the class, so lines written by different threads through it do
		// not interleave. The timestamp uses a 24-hour year-month-day hours:minutes:seconds
		// pattern.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		FileWriter writer = null;
		try {
			createDipPath(path);
			// true opens the file in append mode, so earlier lines are kept.
			writer = new FileWriter(path, true);
			writer.write(time + " " + tag + " " + msg + "\n");
		} catch (IOException e) {
			// Write failures go to Log directly and not through e, which would call point again
			// while LOG_OPEN_POINT is on.
			Log.e("AppLog", "point: " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 创建文件及其所在的文件夹
	 */
	public static void createDipPath(String file) {
		File f = new File(file);
		File dir = f.getParentFile();
		// Missing parent folders are created first, and a path with no parent skips this step.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			// An existing file is left untouched, so repeated calls keep the lines already
			// written.
			if (!f.exists()) {
				f.createNewFile();
			}
		} catch (IOException e) {
			Log.e("AppLog", "createDipPath: " + e.getMessage());
		}
	}

	/**
	 * 打开日志收集时，把当前的系统日志（logcat）追加到日志文件
	 */
	public static void getLog() {
		// Without LOG_OTHER_TMP nothing runs, not even the logcat process.
		if (!LOG_OTHER_TMP) {
			return;
		}
		BufferedReader reader = null;
		FileWriter writer = null;
		try {
			// With -d, logcat dumps the current buffer and exits instead of following it, which
			// lets the read loop end. -v time adds a timestamp to each line.
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time" });
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			createDipPath(PATH_LOG_All);
			writer = new FileWriter(PATH_LOG_All, true);
			String line;
			while ((line = reader.readLine()) != null) {
				writer.write(line + "\n");
			}
		} catch (IOException e) {
			Log.e("AppLog", "getLog: " + e.getMessage());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
