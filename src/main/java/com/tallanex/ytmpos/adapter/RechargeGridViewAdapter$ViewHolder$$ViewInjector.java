/*
 * Binds the two text views of RechargeGridViewAdapter.ViewHolder through ButterKnife's Finder.
 * inject looks each view up by id and casts it, and reset clears both fields.
 */
package com.tallanex.ytmpos.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class RechargeGridViewAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.adapter.RechargeGridViewAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source. The quoted field text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.gridview_tv_recharge, "field 'tvRecharge'");
    target.tvRecharge = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridview_tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) view;
  }

  public static void reset(com.tallanex.ytmpos.adapter.RechargeGridViewAdapter.ViewHolder target) {
    // Nulling the fields lets the holder drop its view references.
    target.tvRecharge = null;
    target.tvPrice = null;
  }
}
