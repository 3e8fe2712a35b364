/*
 * Shows a VIP offer image and routes the apply button by authentication state, either to
 * AuthenticationVerificationActivity or to VipPayDetailsActivity.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.BuildConfig;
import com.tallanex.ytmpos.widget.TopBarView;

/** 申请VIP */

public class ApplyVipActivity extends BaseActivity{
	@InjectView(R.id.topbar)
	TopBarView mTopBar;
	@InjectView(R.id.apply_image)
	ImageView apply_image;
	private Activity mContext = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_vip);
		ButterKnife.inject(this);
		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setTitle("申请VIP");
		CloseActivity.add(this);
		// Must follow inject, since Glide loads whatever InitApplication.image1 holds into the
		// bound apply_image view.
		Glide.with(this)
        .load(InitApplication.image1)
        .into(apply_image);
	}
	/** 立即申请 */
	@OnClick(R.id.apply_immedit)
	public void apply_immedit() {
		// Only the exact string "10" leads to the verification screen. equals is called on
		// AUTHENTICATION_STATE itself, so it must not be null here.
		if(BuildConfig.AUTHENTICATION_STATE.equals("10")){
			Intent intent=new Intent(this,AuthenticationVerificationActivity.class);
			startActivity(intent);
		}else {
			startActivity(new Intent(mContext,VipPayDetailsActivity.class));
		}
		
	}

}
