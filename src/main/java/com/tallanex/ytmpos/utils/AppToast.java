/*
 * Shows feedback on a Context as long, short or centred toasts built from text or a string
 * resource id, or as a two-button alert. It also ends the app by calling exit() on InitApplication
 * and then killing its own process.
 */
package com.tallanex.ytmpos.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.tallanex.ytmpos.app.InitApplication;

/**
 * 提示工具类：Toast、提示框和退出应用
 */
public class AppToast {

	public static void showLongText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * @param resId 字符串资源id（如 handler 消息里的 arg1）
	 */
	public static void showLongText(Context context, int resId) {
		// The int overloads read resId as a string resource id, so a number that is no resource
		// makes Toast throw Resources.NotFoundException.
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showShortText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showShortText(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 居中显示的短提示
	 */
	public static void makeToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// Offsets 0,0 place the toast exactly at the centre instead of its default bottom
		// position.
		toast.setGravity(android.view.Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 提示框：确定按钮执行 listener，取消按钮只关闭
	 */
	public static void showAlert(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 退出应用：关闭所有已登记的页面并结束进程
	 */
	public static void quitApp(Context context) {
		InitApplication.getInstance().exit();
		// exit() is called first because nothing after killProcess runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
