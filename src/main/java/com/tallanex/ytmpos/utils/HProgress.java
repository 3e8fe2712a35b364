/*
 * Keeps at most one LoadingDialog in a single static field: each show variant dismisses the
 * current dialog, then builds and shows a new one for the given context, and dismiss closes the
 * current one. A null context makes a show call do nothing.
 */
package com.tallanex.ytmpos.utils;

import android.content.Context;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.LoadingDialog;

public class HProgress {

	private static LoadingDialog dialog = null;

	/**
	 * The message argument is ignored here: the dialog is built without it and cannot be cancelled
	 * by the user.
	 */
	public static void show(Context mContext, String message) {
		if (mContext != null) {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = new LoadingDialog(mContext, R.style.dialog);
				dialog.setCancelable(false);
				dialog.show();
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * The only variant whose dialog the user can cancel, for example with the back key.
	 */
	public static void prompt(Context mContext, String message) {
		if (mContext != null) {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = new LoadingDialog(mContext, R.style.dialog,message);
				dialog.setCancelable(true);
				dialog.show();
			} catch (Exception e) {
				AppLog.i("", e.toString());
			}
		}
	}

	/**
	 * prompt2 and promptNoCancel run exactly the same steps.
	 */
	public static void prompt2(Context mContext, String message) {
		if (mContext != null) {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = new LoadingDialog(mContext, R.style.dialog,message);
				dialog.setCancelable(false);
				dialog.show();
			} catch (Exception e) {
				AppLog.i("", e.toString());
			}
		}
	}

	public static void promptNoCancel(Context mContext, String message) {
		if (mContext != null) {
			try {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = new LoadingDialog(mContext, R.style.dialog,message);
				dialog.setCancelable(false);
				dialog.show();
			} catch (Exception e) {
				AppLog.i("", e.toString());
			}
		}
	}

	/**
	 * The field is not set back to null, so later calls dismiss the same dialog again.
	 */
	public static void dismiss() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			
		}
	}
}
