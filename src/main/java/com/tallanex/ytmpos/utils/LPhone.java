/*
 * Reads the screen width and density from the Context's display metrics and reports whether
 * external storage is mounted.
 */
package com.tallanex.ytmpos.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 手机屏幕与存储信息
 */
public class LPhone {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp 转 px
	 */
	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5, which is 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * SD卡是否可读写
	 */
	public static boolean sdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
