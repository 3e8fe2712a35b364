/*
 * Shows the member-notes screen with a fixed title and a help icon on the right of the top bar.
 * Tapping the icon opens the phone dialer with a service number filled in.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.widget.TopBarView;

public class MemberNoteActivity extends BaseActivity {

	@InjectView(R.id.topbar)TopBarView mTopBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_note);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle("会员须知");
		mTopBar.setRightVisible(true);
		mTopBar.mIvRight.setImageResource(R.drawable.homehelp);
		mTopBar.mIvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				telPhone("4000000000");
			}
		});
	}
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in. The user still places the call,
	 * so no call permission is needed.
	 */
	private void telPhone(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}
}
