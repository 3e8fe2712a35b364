/*
 * Reads the app's own version name and code from the PackageManager, using a Context kept in a
 * static field. The constructor sets that field, or the application instance fills it on first
 * use.
 */
package com.tallanex.ytmpos.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tallanex.ytmpos.app.InitApplication;

/**
 * 应用版本信息
 */
public class ConfigManager {

	private static Context mContext;

	public ConfigManager(Context context) {
		// Only the application context is kept, so the static field does not hold an Activity.
		mContext = context.getApplicationContext();
	}

	private static PackageInfo getPackageInfo() {
		if (mContext == null) {
			mContext = InitApplication.getInstance();
		}
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Null lets the callers fall back to "" for the name and 0 for the code.
			return null;
		}
	}

	/**
	 * 版本名称
	 */
	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	/**
	 * 版本号
	 */
	public int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}
}
