/*
 * Binds the recharge screen's views to the fields of a PhoneRechargeActivity, wires two of its
 * buttons to its methods, and can clear those fields again. inject looks up each view by id
 * through the finder on the given source, casts it to the field's type and stores it. The charge
 * and address buttons also get click listeners that call charge() and getAddress() on the target.
 * reset nulls the same eight fields.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class PhoneRechargeActivity$$ViewInjector {
  /**
   * The description string passed with each id names the field, and for the two buttons also the
   * method, that needs the view. Each cast assumes the layout declares that id with the matching
   * widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.PhoneRechargeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mtv_name'");
    target.mtv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.phoneType, "field 'phoneType'");
    target.phoneType = (TextView) view;
    view = finder.findRequiredView(source, R.id.price_money, "field 'mprice_money'");
    target.mprice_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.phoneNum, "field 'mphoneNum'");
    target.mphoneNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.chargeBtn, "field 'mchargeBtn' and method 'charge'");
    target.mchargeBtn = (Button) view;
    // The listener captures the final target, so a click always calls charge() on the activity
    // that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.charge();
        }
      });
    view = finder.findRequiredView(source, R.id.addressBtn, "field 'maddressBtn' and method 'getAddress'");
    target.maddressBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.getAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.grid_select_money, "field 'mGrid_select_money'");
    target.mGrid_select_money = (GridView) view;
  }

  /**
   * Clears every field that inject sets, including the two buttons, but does not remove the click
   * listeners already set on the views.
   */
  public static void reset(com.tallanex.ytmpos.activity.PhoneRechargeActivity target) {
    target.mTopBar = null;
    target.mtv_name = null;
    target.phoneType = null;
    target.mprice_money = null;
    target.mphoneNum = null;
    target.mchargeBtn = null;
    target.maddressBtn = null;
    target.mGrid_select_money = null;
  }
}
