/*
 * Binds the eleven views of a BillGasDetailsActivity to its package-visible fields and releases
 * them again: inject looks each view up by resource id in the given source, casts it to the
 * field's type and stores it, while reset sets the same fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class BillGasDetailsActivity$$ViewInjector
{

  /**
   * Every lookup is required, so ButterKnife throws if an id is missing from the source, naming
   * the quoted field in the error; the layout must already be set when this runs.
   */
  public static void inject(ButterKnife.Finder finder, BillGasDetailsActivity target, Object source)
  {
    target.mTopBar = ((TopBarView)finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'"));
    target.mBank_name = ((TextView)finder.findRequiredView(source, R.id.bank_name, "field 'mBank_name'"));
    target.mImg_state = ((ImageView)finder.findRequiredView(source, R.id.img_state, "field 'mImg_state'"));
    target.mTrade_money = ((TextView)finder.findRequiredView(source, R.id.trade_money, "field 'mTrade_money'"));
    target.mmerchan_name = ((TextView)finder.findRequiredView(source, R.id.merchan_name, "field 'mmerchan_name'"));
    target.mOrder_state = ((TextView)finder.findRequiredView(source, R.id.order_state, "field 'mOrder_state'"));
    target.mgas_card = ((TextView)finder.findRequiredView(source, R.id.gas_card, "field 'mgas_card'"));
    target.mTrade_type = ((TextView)finder.findRequiredView(source, R.id.trade_type, "field 'mTrade_type'"));
    target.mTrade_time = ((TextView)finder.findRequiredView(source, R.id.trade_time, "field 'mTrade_time'"));
    target.mTrade_num = ((TextView)finder.findRequiredView(source, R.id.trade_num, "field 'mTrade_num'"));
    target.mCard_no = ((TextView)finder.findRequiredView(source, R.id.card_no, "field 'mCard_no'"));
  }

  /**
   * Does no lookups, so it can run whether or not inject succeeded; afterwards any use of these
   * fields throws a NullPointerException.
   */
  public static void reset(BillGasDetailsActivity target)
  {
    target.mTopBar = null;
    target.mBank_name = null;
    target.mImg_state = null;
    target.mTrade_money = null;
    target.mmerchan_name = null;
    target.mOrder_state = null;
    target.mgas_card = null;
    target.mTrade_type = null;
    target.mTrade_time = null;
    target.mTrade_num = null;
    target.mCard_no = null;
  }
}
