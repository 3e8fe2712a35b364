/*
 * Loan menu screen: it shows three rows, each opening HouseLoanActivity and telling it which loan
 * was picked through the integer extra "display". The top bar title comes from the "business_name"
 * extra of the intent that started it.
 */
package com.tallanex.ytmpos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.widget.TopBarView;

/**
 * 贷款金融界面
 */
public class LoanActivity extends BaseActivity {
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.house_loan)
    RelativeLayout mHouse_load;
    @InjectView(R.id.car_loan)
    RelativeLayout mCar_load;
    @InjectView(R.id.life_loan)
    RelativeLayout mLife_load;
    private Activity mContext = this;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks up the annotated fields in
        // this content; otherwise the required views are not found.
        setContentView(R.layout.loan);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        InitApplication.getInstance().addActivity(this);
        // Requires the starting intent to carry extras holding "business_name"; getExtras returns
        // null when the intent has none, and the next line would then throw.
        bundle = getIntent().getExtras();
        mTopBar.setTitle(bundle.getString("business_name"));
    }

    @OnClick(R.id.house_loan)
    void houseLoan() {
        // House, car and life loans all open the same HouseLoanActivity; only display differs: 1
        // here, 2 for car, 3 for life.
        Intent intent = new Intent(this, HouseLoanActivity.class);
        intent.putExtra("display", 1);
        startActivity(intent);
    }

    @OnClick(R.id.car_loan)
    void carLoan() {
        Intent intent = new Intent(this, HouseLoanActivity.class);
        intent.putExtra("display", 2);
        startActivity(intent);
    }

    @OnClick(R.id.life_loan)
    void lifeLoan() {
        Intent intent = new Intent(this, HouseLoanActivity.class);
        intent.putExtra("display", 3);
        startActivity(intent);
    }

}
