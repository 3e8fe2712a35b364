/*
 * Keeps at most one ProgressDialog for its Context: noticeDialog dismisses any earlier dialog
 * before showing the new one. Calling dialogDismiss twice, or before any show, does nothing
 * harmful.
 */
package com.tallanex.ytmpos.dralero.ctmpos;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 刷卡器连接等过程中的等待提示框
 */
public class DialogMessage {

	/** 正在连接：不能取消 */
	public static final int CONNECT = 3;

	private Context mContext;
	private ProgressDialog mDialog;

	public DialogMessage(Context context) {
		mContext = context;
	}

	/**
	 * 显示提示框，同一时间只显示一个
	 *
	 * @param message  提示文字
	 * @param type     CONNECT 时不能被取消，其他类型可点返回取消
	 * @param listener 不为 null 时显示"取消"按钮
	 */
	public void noticeDialog(String message, int type, DialogInterface.OnClickListener listener) {
		dialogDismiss();
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage(message);
		// Only the CONNECT type blocks the back key; any other number makes the dialog cancelable.
		mDialog.setCancelable(type != CONNECT);
		if (listener != null) {
			mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", listener);
		}
		mDialog.show();
	}

	public void dialogDismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so the next noticeDialog starts fresh.
		mDialog = null;
	}
}
