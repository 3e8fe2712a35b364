/*
 * Binds the views of a BillDrawingActivity layout to its fields and clears them again. inject
 * looks up each id through the ButterKnife finder in the given source, casts the view to the
 * field's type and assigns it. reset sets the same fifteen fields back to null. Both methods cover
 * the same fields, so a field added to one needs the matching line in the other.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class BillDrawingActivity$$ViewInjector {
  /**
   * findRequiredView fails when the id is missing from the source, and the quoted text names the
   * field in that failure message. Each cast assumes the layout declares that id with a matching
   * view type; otherwise a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.BillDrawingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (com.tallanex.ytmpos.widget.TopBarView) view;
    view = finder.findRequiredView(source, R.id.replaybtn, "field 'replaybtn'");
    target.replaybtn = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.business_name, "field 'mBusiness_name'");
    target.mBusiness_name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.trade_money, "field 'mTrade_money'");
    target.mTrade_money = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.img_state, "field 'mImg_state'");
    target.mImg_state = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.trade_type, "field 'mTrade_type'");
    target.mTrade_type = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.trade_time, "field 'mTrade_time'");
    target.mTrade_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.trade_num, "field 'mTrade_num'");
    target.mTrade_num = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bank_num, "field 'mBank_num'");
    target.mBank_num = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.order_state, "field 'mOrder_state'");
    target.mOrder_state = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bank_name, "field 'mBank_name'");
    target.mBank_name = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pay_type, "field 'mPay_type'");
    target.mPay_type = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_withdraw_account, "field 'mTv_withdraw_account'");
    target.mTv_withdraw_account = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_withdraw_money, "field 'mTv_withdraw_money'");
    target.mTv_withdraw_money = (android.widget.TextView) view;
  }

  /**
   * Drops every reference that inject set, so the views can be released. After this call, any
   * access to these fields in the target sees null.
   */
  public static void reset(com.tallanex.ytmpos.activity.BillDrawingActivity target) {
    target.mTopBar = null;
    target.replaybtn = null;
    target.mBusiness_name = null;
    target.mTrade_money = null;
    target.mImg_state = null;
    target.mTrade_type = null;
    target.mTrade_time = null;
    target.mTrade_num = null;
    target.mName = null;
    target.mBank_num = null;
    target.mOrder_state = null;
    target.mBank_name = null;
    target.mPay_type = null;
    target.mTv_withdraw_account = null;
    target.mTv_withdraw_money = null;
  }
}
