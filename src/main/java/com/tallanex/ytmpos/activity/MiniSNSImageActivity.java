/*
 * Screen whose title comes from the intent's business_name extra. The business_code extra decides
 * whether it shows an image or a layout. Its button opens AboutOursActivity.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class MiniSNSImageActivity extends BaseActivity {

	@InjectView(R.id.iv_mini)
	ImageView mMiNiSns;

	@InjectView(R.id.topbar)
	TopBarView mTopBar;

	@InjectView(R.id.iv_sns_button)
	ImageView mButton;

	@InjectView(R.id.ll_xlzx)
	LinearLayout mXlzx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minisns_image);
		ButterKnife.inject(this);
		// With no extras, bundle is null and the getString calls below throw a
		// NullPointerException.
		Bundle bundle = getIntent().getExtras();
		mTopBar.setActivity(this);
		mTopBar.setTitle(bundle.getString("business_name"));

		// Code "A031" swaps in the yuzhidao drawable, and "A032" hides the image and shows mXlzx
		// instead. Any other code keeps the layout's defaults.
		if ("A031".equals(bundle.getString("business_code"))) {
			mMiNiSns.setImageResource(R.drawable.yuzhidao);
		}

		if ("A032".equals(bundle.getString("business_code"))) {
			mXlzx.setVisibility(View.VISIBLE);
			mMiNiSns.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.iv_sns_button)
	public void click() {
		Intent intent = new Intent(this, AboutOursActivity.class);
		// Sends display set to 3 to the about screen.
		intent.putExtra("display", 3);
		startActivity(intent);
	}

}
