/*
 * A themed one-button dialog whose views are inflated in onCreate. The caller sets the texts with
 * setTipInfo and a callback with setClicklistener, and a tap on the button calls that callback.
 */
package com.tallanex.ytmpos.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallanex.ytmpos.R;

/**
 * 提示对话框：标题、内容和一个按钮，按钮点击交给 ClickListenerInterface。
 * 视图在 show() 时创建，setTipInfo 要在 show() 之后调用。
 */
public class CommentTipDialog extends Dialog {

	private TextView mTitle;
	private TextView mMessage;
	private Button mButton;
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doClickListener();
	}

	public CommentTipDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_tip_dialog);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mMessage = (TextView) findViewById(R.id.tv_tip_message);
		mButton = (Button) findViewById(R.id.btn_sure);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap does nothing, and this handler never dismisses the
				// dialog, so the callback has to do it.
				if (clickListenerInterface != null) {
					clickListenerInterface.doClickListener();
				}
			}
		});
	}

	public void setTipInfo(String title, String message, String button) {
		// These fields stay null until onCreate, which show() triggers, so calling this before
		// show() throws NullPointerException.
		mTitle.setText(title);
		mMessage.setText(message);
		mButton.setText(button);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		// Can be set before or after show(), because the listener is looked up at click time.
		this.clickListenerInterface = clickListenerInterface;
	}
}
