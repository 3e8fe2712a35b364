/*
 * Binds the views of OtherPaySuccessActivity's layout to its fields and sends clicks on the top
 * back text to toApplyPOS. inject finds each id through the Finder, casts the view and stores it,
 * so the layout must already be set. The description string names the field or method for the
 * error raised when an id is missing. reset nulls the eleven fields that inject fills.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class OtherPaySuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OtherPaySuccessActivity target, Object source) {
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
    // ll_trade_time is a row layout, yet it is stored in mTrade_time; the activity hides this row
    // when no trading time is given.
    view = finder.findRequiredView(source, R.id.ll_trade_time, "field 'mTrade_time'");
    target.mTrade_time = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_order_num, "field 'mll_order_num'");
    target.mll_order_num = (LinearLayout) view;
    // top_back_tv has no field; it is looked up only to attach the listener, which is why reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.top_back_tv, "method 'toApplyPOS'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toApplyPOS();
        }
      });
  }

  /**
   * The click listener on top_back_tv is left in place.
   */
  public static void reset(OtherPaySuccessActivity target) {
    target.mTvSuccess = null;
    target.mLlBusiness_name = null;
    target.mBusiness_name = null;
    target.mPay_money = null;
    target.mtv_money = null;
    target.mOrder_num = null;
    target.mDeal_time = null;
    target.mllCardNo = null;
    target.mCardNo = null;
    target.mTrade_time = null;
    target.mll_order_num = null;
  }
}
