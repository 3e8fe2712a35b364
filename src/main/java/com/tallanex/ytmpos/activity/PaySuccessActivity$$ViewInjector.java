/*
 * Binds the views of PaySuccessActivity's layout to its fields by id and attaches the sales slip
 * button's click to the activity's salesSlip method, while reset nulls those fields again. Each
 * lookup goes through findRequiredView, so inject has to run after the activity has set its
 * content view, and a missing id fails there instead of leaving a null field. Each cast assumes
 * the view with that id has the widget type written here, and a different type throws
 * ClassCastException. The quoted strings only name the field or method in the error for a missing
 * view.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class PaySuccessActivity$$ViewInjector {
    /**
     * Every lookup reuses the one local view, so each cast must come right after its own find
     * call.
     */
    public static void inject(ButterKnife.Finder finder, final PaySuccessActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_success, "field 'mTvSuccess'");
        target.mTvSuccess = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_business_name, "field 'mLlBusiness_name'");
        target.mLlBusiness_name = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.business_name, "field 'mBusiness_name'");
        target.mBusiness_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.pay_money, "field 'mPay_money'");
        target.mPay_money = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_money, "field 'mtv_money'");
        target.mtv_money = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_num, "field 'mOrder_num'");
        target.mOrder_num = (TextView) view;
        view = finder.findRequiredView(source, R.id.deal_time, "field 'mDeal_time'");
        target.mDeal_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_card_no, "field 'mllCardNo'");
        target.mllCardNo = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.card_no, "field 'mCardNo'");
        target.mCardNo = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_pay_sucess_amount, "field 'mllAmount'");
        target.mllAmount = (LinearLayout) view;
        // The view is cast to LinearLayout because the activity hides this whole row when no
        // trading time is given.
        view = finder.findRequiredView(source, R.id.ll_trade_time, "field 'mTrade_time'");
        target.mTrade_time = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_order_num, "field 'mll_order_num'");
        target.mll_order_num = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_pay_sucess_amount, "field 'mAmount'");
        target.mAmount = (TextView) view;
        view = finder.findRequiredView(source, R.id.fl_sales_slip, "field 'mSalesSlip'");
        target.mSalesSlip = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = (TopBarView) view;
        // This button is found only so a listener can be attached, and no field keeps it, so reset
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.bt_sales_slip, "method 'salesSlip'");
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View p0
            ) {
              target.salesSlip(
              );
            }
          });
    }

    /**
     * Clears the same 15 fields that inject assigned, but the click listener stays on the sales
     * slip button.
     */
    public static void reset(PaySuccessActivity target) {
        target.mTvSuccess = null;
        target.mLlBusiness_name = null;
        target.mBusiness_name = null;
        target.mPay_money = null;
        target.mtv_money = null;
        target.mOrder_num = null;
        target.mDeal_time = null;
        target.mllCardNo = null;
        target.mCardNo = null;
        target.mllAmount = null;
        target.mTrade_time = null;
        target.mll_order_num = null;
        target.mAmount = null;
        target.mSalesSlip = null;
        target.mTopBar = null;
    }
}
