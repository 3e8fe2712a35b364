/*
 * Shows a fixed success page, opened after a POS application succeeds, with only a titled top bar.
 * Like the other screens, it registers itself with CloseActivity and InitApplication.
 */
package com.tallanex.ytmpos.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.widget.TopBarView;

/**
* 申请成功
*
*/
public class ApplySuccessActivity extends BaseActivity{
	@InjectView(R.id.topBarView)
	TopBarView mTopBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_success);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		CloseActivity.add(this);
		
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle("申请成功");
	}
}
