/*
 * Shows one message's title, date and content, taken from the Intent extras of the screen that
 * launched it, under a top bar titled with the home-message string. onCreate binds the views and
 * registers the activity with InitApplication. setUpView then copies the extras into the text
 * views. The handler only shows or hides the HProgress dialog and shows toasts, chosen by message
 * id.
 */
package com.tallanex.ytmpos.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.TopBarView;

public class MessageDetailActivity extends BaseActivity {
	private static final String TAG = "MessageDetailActivity";
	@InjectView(R.id.topbar)TopBarView mTopBar;
	@InjectView(R.id.detail_title)TextView mTitle;
	@InjectView(R.id.detail_date)TextView mDate;
	@InjectView(R.id.detail_content)TextView mContent;
	private Context mContext = this;
	private boolean isFrist = true;
	private int mcount = 0;
	private static final int MSG_CODE = 1;
	/**
	 * Dismisses or shows the shared progress dialog, or shows a toast of arg1. Showing is skipped
	 * when mContext is null.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.ui_dismiss_dialog:	
				HProgress.dismiss();
				break;
			case R.id.ui_show_dialog:
				if(mContext!=null)
					HProgress.show(mContext, null);
				break;

			case R.id.ui_show_text:
				if(mContext!=null)
					AppToast.showLongText(mContext, msg.arg1);
				break;

			default:
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle(getResources().getString(R.string.home_message));
		
		// Runs after ButterKnife.inject, because it writes into the injected text views.
		setUpView();
	}

	/**
	 * Reads the extras "msgTitle", "msgDate" and "msgContent". A missing extra yields null, which
	 * TextView shows as empty text.
	 */
	private void setUpView() {
		Intent intent = getIntent();
		String msgTitle = intent.getStringExtra("msgTitle");
		String msgDate = intent.getStringExtra("msgDate");
		String msgContent = intent.getStringExtra("msgContent");
		int size = intent.getIntExtra("size", 0);
		mTitle.setText(msgTitle);
		// The title colour is set in code from the black colour resource, so it does not depend on
		// the layout's own styling.
		mTitle.setTextColor(mTitle.getResources().getColor(R.color.black));
		mDate.setText(msgDate);
		mContent.setText(msgContent);
	}
}
