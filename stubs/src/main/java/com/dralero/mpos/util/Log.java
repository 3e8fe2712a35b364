// Stand-in for the Dralero mPOS SDK's com.dralero.mpos.util.Log (its logger, here over android.util.Log).
package com.dralero.mpos.util;

public class Log {
	private static final String TAG = "mpos";

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}
}
