/*
 * Binds the eleven views of a BillPersonPayActivity to its package-visible fields and releases
 * them again: inject finds each view by resource id in the given source, casts it and stores it,
 * and reset nulls the same fields.
 */
package com.tallanex.ytmpos.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class BillPersonPayActivity$$ViewInjector
{

  /**
   * All lookups are required, so a missing id makes ButterKnife throw with the quoted field name
   * in the error; the layout has to be set first.
   */
  public static void inject(ButterKnife.Finder finder, BillPersonPayActivity target, Object source)
  {
    target.mTopBar = ((TopBarView)finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'"));
    target.mBusiness_name = ((TextView)finder.findRequiredView(source, R.id.business_name, "field 'mBusiness_name'"));
    target.mTrade_money = ((TextView)finder.findRequiredView(source, R.id.trade_money, "field 'mTrade_money'"));
    target.mTrade_type = ((TextView)finder.findRequiredView(source, R.id.trade_type, "field 'mTrade_type'"));
    target.mImg_state = ((ImageView)finder.findRequiredView(source, R.id.img_state, "field 'mImg_state'"));
    target.mOrder_state = ((TextView)finder.findRequiredView(source, R.id.order_state, "field 'mOrder_state'"));
    target.mTrade_time = ((TextView)finder.findRequiredView(source, R.id.trade_time, "field 'mTrade_time'"));
    target.mTrade_num = ((TextView)finder.findRequiredView(source, R.id.trade_num, "field 'mTrade_num'"));
    target.mName = ((TextView)finder.findRequiredView(source, R.id.name, "field 'mName'"));
    target.mPay_type = ((TextView)finder.findRequiredView(source, R.id.pay_type, "field 'mPay_type'"));
    target.mCard_no = ((TextView)finder.findRequiredView(source, R.id.card_no, "field 'mCard_no'"));
  }

  /**
   * Performs no lookups, so it is usable even if inject failed; the fields are unusable until
   * inject runs again.
   */
  public static void reset(BillPersonPayActivity target)
  {
    target.mTopBar = null;
    target.mBusiness_name = null;
    target.mTrade_money = null;
    target.mTrade_type = null;
    target.mImg_state = null;
    target.mOrder_state = null;
    target.mTrade_time = null;
    target.mTrade_num = null;
    target.mName = null;
    target.mPay_type = null;
    target.mCard_no = null;
  }
}
