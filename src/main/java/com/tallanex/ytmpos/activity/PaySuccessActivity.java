/*
 * Shows the result screen after a payment, filling its rows from string extras of the starting
 * intent and hiding rows whose extra is missing. onCreate reads each extra in a fixed order, and
 * later steps overwrite earlier ones: a balanceAmount extra relabels the money row and the success
 * text, and business code A006 then relabels the amount caption again. Business code A018 picks a
 * different title. The sales slip button forwards the salesslip extra to SalesSlipActivity. The
 * Back key is routed to CloseActivity.close instead of the default handling.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.widget.TopBarView;

/**
 * 支付完成界面
 */
public class PaySuccessActivity extends BaseActivity {

    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.ll_business_name)
    LinearLayout mLlBusiness_name;
    @InjectView(R.id.business_name)
    TextView mBusiness_name;
    @InjectView(R.id.pay_money)
    TextView mPay_money;
    @InjectView(R.id.tv_money)
    TextView mtv_money;
    @InjectView(R.id.order_num)
    TextView mOrder_num;
    @InjectView(R.id.deal_time)
    TextView mDeal_time;
    @InjectView(R.id.ll_card_no)
    LinearLayout mllCardNo;
    @InjectView(R.id.card_no)
    TextView mCardNo;
    @InjectView(R.id.ll_pay_sucess_amount)
    LinearLayout mllAmount;
    @InjectView(R.id.ll_trade_time)
    LinearLayout mTrade_time;
    @InjectView(R.id.ll_order_num)
    LinearLayout mll_order_num;
    @InjectView(R.id.tv_pay_sucess_amount)
    TextView mAmount;
    @InjectView(R.id.fl_sales_slip)
    FrameLayout mSalesSlip;
    @InjectView(R.id.tv_success)
    TextView mTvSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success);
        // Injection must follow setContentView so the views exist, and every field used below
        // depends on it.
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        // Calling equals on the literal means a missing business_code (null) simply falls through
        // to the default title.
        if ("A018".equals(this.getIntent().getStringExtra("business_code"))) {
            mTopBar.setTitle(getResources().getString(R.string.pos_balance_title_success));
        }else {
            mTopBar.setTitle(getResources().getString(R.string.pay_success));
        }
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        mTopBar.setFinishAll(true);
        // The frame is only made visible here, never hidden, so without a salesslip extra it keeps
        // the visibility set in the layout.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("salesslip"))) {
            mSalesSlip.setVisibility(View.VISIBLE);
        }

        // Only null hides the merchant row, so an empty merchatName still shows the row with blank
        // text.
        if (this.getIntent().getStringExtra("merchatName") != null) {
            mBusiness_name.setText(this.getIntent().getStringExtra("merchatName"));
        } else {
            mLlBusiness_name.setVisibility(View.GONE);
        }

        // Set unconditionally, but a non-empty balanceAmount further down overwrites this text.
        mPay_money.setText(this.getIntent().getStringExtra("payAmount") + "元");
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("tradingHours"))) {
            mDeal_time.setText(this.getIntent().getStringExtra("tradingHours"));
        } else {
            mTrade_time.setVisibility(View.GONE);
        }
        // Null and empty are both treated as no card, and the brace-less else covers only the
        // single setText line.
        if (this.getIntent().getStringExtra("cardNO") == null || "".equals(this.getIntent().getStringExtra("cardNO"))) {
            mllCardNo.setVisibility(View.GONE);
        } else
            mCardNo.setText(this.getIntent().getStringExtra("cardNO"));
        // Like the sales slip frame, this row is only ever shown, so without an amount it keeps
        // the layout's visibility.
        if (this.getIntent().getStringExtra("amount") != null && !"".equals(this.getIntent().getStringExtra("amount"))) {
            mllAmount.setVisibility(View.VISIBLE);
            mAmount.setText(this.getIntent().getStringExtra("amount") + "元");
        }

        // Must run after the payAmount line so that a balance replaces it; for example,
        // balanceAmount 50 shows 50元 under the balance label.
        if (this.getIntent().getStringExtra("balanceAmount") != null && !"".equals(this.getIntent().getStringExtra("balanceAmount"))) {
            mtv_money.setText(getString(R.string.balance_amount));
            mPay_money.setText(this.getIntent().getStringExtra("balanceAmount") + "元");
            mTvSuccess.setText(getString(R.string.check_success_tip1));
        }

        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("orderNumber"))) {
            mOrder_num.setText(this.getIntent().getStringExtra("orderNumber"));
        } else {
            mll_order_num.setVisibility(View.GONE);
        }
        // A006 业务显示充值面额
        Bundle bundle = getIntent().getExtras();
        // This runs last, so for A006 its caption replaces the balance label set above even when
        // balanceAmount is also present.
        if (bundle != null) {
            String code = bundle.getString("business_code");
            // The literal's equals accepts null, and code != null then guards code.equals, so a
            // missing code skips the check.
            if (!"".equals(code) && code != null) {
                if (code.equals("A006")) {
                    mtv_money.setText("充值面额：");
                }
            }
        }

    }

    /**
     * The salesslip extra is passed through unchanged, so SalesSlipActivity receives null if it
     * was never given.
     */
    @OnClick(R.id.bt_sales_slip)
    public void salesSlip() {
        Intent intent = new Intent(this, SalesSlipActivity.class);
        intent.putExtra("salesslip", this.getIntent().getStringExtra("salesslip"));
        startActivity(intent);
    }

    /**
     * For Back, super is not called and false is returned after CloseActivity.close, so only that
     * helper decides what closes; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CloseActivity.close(this);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
