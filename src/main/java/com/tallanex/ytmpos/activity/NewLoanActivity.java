/*
 * Loan entry screen whose title comes from the business_name extra. Tapping either entry opens the
 * next screen and copies along all of this screen's incoming extras.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.widget.TopBarView;

/**
 * 贷款入口（A022）：抵押贷款进入贷款菜单，信用借款进入业务办理；首页传来的 extras 一并带过去
 */
public class NewLoanActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_loan);
		TopBarView mTopBar = (TopBarView) findViewById(R.id.topbar);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle(getIntent().getStringExtra("business_name"));
		findViewById(R.id.loan_entry).setOnClickListener(this);
		findViewById(R.id.business_entry).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only two views have this listener, so any id other than loan_entry means business_entry.
		Intent intent = new Intent(this, v.getId() == R.id.loan_entry ? LoanActivity.class : BusinessHandleActivity.class);
		// Copies every extra of the starting intent, business_name included.
		intent.putExtras(getIntent());
		startActivity(intent);
	}
}
