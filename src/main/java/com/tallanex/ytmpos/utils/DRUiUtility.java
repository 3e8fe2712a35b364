/*
 * Lazily creates one shared instance under the class lock and keeps the application Context given
 * to setContext.
 */
package com.tallanex.ytmpos.utils;

import android.content.Context;

/**
 * 界面工具单例，持有应用的 Context
 */
public class DRUiUtility {

	private static DRUiUtility instance;

	private Context mContext;

	private DRUiUtility() {
	}

	public static synchronized DRUiUtility getUiUtilityInstance() {
		if (instance == null) {
			instance = new DRUiUtility();
		}
		return instance;
	}

	public void setContext(Context context) {
		// Keeps the application context rather than the caller's.
		mContext = context.getApplicationContext();
	}
}
