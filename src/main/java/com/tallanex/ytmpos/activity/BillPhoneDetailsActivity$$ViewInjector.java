/*
 * Binds the view fields of the phone bill details activity to views found through a ButterKnife
 * finder, and clears them again. inject looks up each view by its layout id and casts it to the
 * field's widget type. reset sets the same twelve fields back to null, so the activity stops
 * holding those views once unbound.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class BillPhoneDetailsActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails here rather than leaving a null
   * field. The quoted string names the field for that error. Each cast must match the widget type
   * declared in the layout, or it throws a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.BillPhoneDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (com.tallanex.ytmpos.widget.TopBarView) view;
    view = finder.findRequiredView(source, R.id.phone_mode, "field 'mPhone_mode'");
    target.mPhone_mode = (android.widget.TextView) view;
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
    view = finder.findRequiredView(source, R.id.denomination, "field 'mDenomination'");
    target.mDenomination = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhone_num'");
    target.mPhone_num = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.order_state, "field 'mOrder_state'");
    target.mOrder_state = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pay_type, "field 'mPay_type'");
    target.mPay_type = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.mid_layout, "field 'mid_layout'");
    target.mid_layout = (android.widget.LinearLayout) view;
  }

  /**
   * Nulls every field that inject assigned. After this call, any code that touches those fields
   * without injecting again gets a NullPointerException.
   */
  public static void reset(com.tallanex.ytmpos.activity.BillPhoneDetailsActivity target) {
    target.mTopBar = null;
    target.mPhone_mode = null;
    target.mTrade_money = null;
    target.mImg_state = null;
    target.mTrade_type = null;
    target.mTrade_time = null;
    target.mTrade_num = null;
    target.mDenomination = null;
    target.mPhone_num = null;
    target.mOrder_state = null;
    target.mPay_type = null;
    target.mid_layout = null;
  }
}
