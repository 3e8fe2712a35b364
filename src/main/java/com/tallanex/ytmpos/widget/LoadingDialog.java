/*
 * A themed dialog that inflates the loading layout in onCreate and, when a message was passed,
 * puts it in the text line.
 */
package com.tallanex.ytmpos.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.tallanex.ytmpos.R;

/**
 * 加载中对话框：转圈和一行提示文字
 */
public class LoadingDialog extends Dialog {

	private String message;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context, int theme, String message) {
		super(context, theme);
		// Read only in onCreate, so it has to be given before the first show().
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		// With the two-argument constructor message stays null and the layout's own text is kept.
		if (message != null) {
			((TextView) findViewById(R.id.tv_loading)).setText(message);
		}
	}
}
