/*
 * Shows an application result: the user name from BuildConfig and two card numbers passed as
 * extras in the starting Intent. Back is routed to CloseActivity.
 */
package com.tallanex.ytmpos.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.widget.TopBarView;

public class ApplyResultActivity extends BaseActivity{
	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	@InjectView(R.id.tv_name)
	TextView tv_name;
	@InjectView(R.id.cardNum)
	TextView mCardNum;  //开户卡
	@InjectView(R.id.debitNum)
	TextView mDebitNum; //	借记卡
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_result);

		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		CloseActivity.add(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setFinishAll(true);

		mTopBar.setTitle(getResources().getString(R.string.apply_result));

		// getExtras is used without a null check, so the Intent must carry extras. getString
		// returns null for a missing key.
		Bundle bd = getIntent().getExtras();
		tv_name.setText(BuildConfig.USER_NAME);
		mCardNum.setText(bd.getString("open_card_num"));
		mDebitNum.setText(bd.getString("debit_card_num"));
	}

	/** 返回键关闭所有页面 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls CloseActivity.close instead of super.onKeyDown, so the default back handling
		// does not run. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CloseActivity.close(this);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
