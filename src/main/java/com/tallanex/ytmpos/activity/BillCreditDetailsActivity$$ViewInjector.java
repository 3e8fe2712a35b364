/*
 * Binds twelve views of the BillCreditDetailsActivity layout to its fields by id, and reset clears
 * them again. inject only looks up and casts views and sets no click listeners. The quoted text
 * with each lookup names the field, for the failure message when a view is missing.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class BillCreditDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BillCreditDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.bank_name, "field 'mBank_name'");
    target.mBank_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.trade_money, "field 'mTrade_money'");
    target.mTrade_money = (TextView) view;
    // img_state is the only ImageView here; apart from the top bar, the rest are TextViews that
    // the activity fills from the bill details reply.
    view = finder.findRequiredView(source, R.id.img_state, "field 'mImg_state'");
    target.mImg_state = (ImageView) view;
    view = finder.findRequiredView(source, R.id.trade_type, "field 'mTrade_type'");
    target.mTrade_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.trade_time, "field 'mTrade_time'");
    target.mTrade_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.trade_num, "field 'mTrade_num'");
    target.mTrade_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_state, "field 'mOrder_state'");
    target.mOrder_state = (TextView) view;
    view = finder.findRequiredView(source, R.id.card, "field 'mCard'");
    target.mCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_num, "field 'mCard_num'");
    target.mCard_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.pay_type, "field 'mPay_type'");
    target.mPay_type = (TextView) view;
  }

  /**
   * Nulls all twelve fields that inject set.
   */
  public static void reset(BillCreditDetailsActivity target) {
    target.mTopBar = null;
    target.mBank_name = null;
    target.mTrade_money = null;
    target.mImg_state = null;
    target.mTrade_type = null;
    target.mTrade_time = null;
    target.mTrade_num = null;
    target.mName = null;
    target.mOrder_state = null;
    target.mCard = null;
    target.mCard_num = null;
    target.mPay_type = null;
  }
}
