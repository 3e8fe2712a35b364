/*
 * Shows a payment or balance result built from intent extras, and hides each row whose extra is
 * missing. Both leaving paths, the top back text and the hardware back key, start ApplyPosActivity
 * and then call CloseActivity.close on this screen. onCreate first shows payAmount as the amount.
 * If balanceAmount is present, it later replaces that amount along with the label and the tip
 * text.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;

/**
 *  支付成功页面
 */
public class OtherPaySuccessActivity extends BaseActivity {

    @InjectView(R.id.tv_success)
    TextView mTvSuccess;//提示
    @InjectView(R.id.ll_business_name)
    LinearLayout mLlBusiness_name;//商家名称布局
    @InjectView(R.id.business_name)
    TextView mBusiness_name;//商家名称
    @InjectView(R.id.pay_money)
    TextView mPay_money;//付款金额
    @InjectView(R.id.tv_money)
    TextView mtv_money;//金额标题
    @InjectView(R.id.order_num)
    TextView mOrder_num;//订单号
    @InjectView(R.id.deal_time)
    TextView mDeal_time;//交易时间
    @InjectView(R.id.ll_card_no)
    LinearLayout mllCardNo;//卡号布局
    @InjectView(R.id.card_no)
    TextView mCardNo;//卡号

    @InjectView(R.id.ll_trade_time)
    LinearLayout mTrade_time;//交易时间
    @InjectView(R.id.ll_order_num)
    LinearLayout mll_order_num;//订单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_pay_success);
        ButterKnife.inject(this);

        CloseActivity.add(this);

        InitApplication.getInstance().addActivity(this);

        // Only null hides the merchant row; an empty string leaves the row visible with blank
        // text, unlike the isEmpty checks used below.
        if(getIntent().getStringExtra("merchatName")!=null){
            mBusiness_name.setText(getIntent().getStringExtra("merchatName"));
        }else{
            mLlBusiness_name.setVisibility(View.GONE);
        }
        // A missing payAmount shows the literal "null" before the unit.
        mPay_money.setText(getIntent().getStringExtra("payAmount")+"元");
        if(!TextUtils.isEmpty(getIntent().getStringExtra("tradingHours"))){
            mDeal_time.setText(getIntent().getStringExtra("tradingHours"));
        }else{
            mTrade_time.setVisibility(View.GONE);
        }

        if(getIntent().getStringExtra("cardNO")==null || "".equals(getIntent().getStringExtra("cardNO"))){
            mllCardNo.setVisibility(View.GONE);
        }else{
            mCardNo.setText(getIntent().getStringExtra("cardNO"));
        }
        // When present, the balance overwrites the amount set above, e.g. balanceAmount "12.50"
        // displays "12.50元", and the amount title and tip switch to the balance strings.
        if(getIntent().getStringExtra("balanceAmount")!=null && !"".equals(getIntent().getStringExtra("balanceAmount"))){
            mtv_money.setText(getString(R.string.balance_amount));
            mPay_money.setText(getIntent().getStringExtra("balanceAmount")+"元");
            mTvSuccess.setText(getString(R.string.check_success_tip1));
        }

        if(!TextUtils.isEmpty(getIntent().getStringExtra("orderNumber"))){
            mOrder_num.setText(getIntent().getStringExtra("orderNumber"));
        }else{
            mll_order_num.setVisibility(View.GONE);
        }
    }

    /**
     * Opens ApplyPosActivity first and then hands this screen to CloseActivity.close.
     */
    @OnClick(R.id.top_back_tv)
    public void toApplyPOS(){
        Intent intent = new Intent(OtherPaySuccessActivity.this, ApplyPosActivity.class);
        startActivity(intent);
        CloseActivity.close(this);
    }

    /**
     * For the back key, super.onKeyDown is skipped, so the default back handling does not run and
     * the screen closes only through CloseActivity; every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(OtherPaySuccessActivity.this, ApplyPosActivity.class);
            startActivity(intent);
            CloseActivity.close(this);
            return false;//拦截事件
        }
        return super.onKeyDown(keyCode, event);//不拦截事件
    }
}
