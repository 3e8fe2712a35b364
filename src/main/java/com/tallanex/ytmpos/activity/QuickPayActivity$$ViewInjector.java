/*
 * Binds QuickPayActivity's views and click handlers through ButterKnife. inject looks up each view
 * by id in source and casts it into the matching target field. It also attaches listeners that
 * forward clicks to the target's methods. reset nulls the same seven fields so the activity no
 * longer holds its views, but it leaves the listeners in place. Every lookup is required, so
 * inject only works after the layout holding all these ids has been set.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class QuickPayActivity$$ViewInjector {
  /**
   * The text passed with each lookup names the field or method that needed the view, and it
   * appears in the failure message when the id is absent from source.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.QuickPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    // The pay button is both stored and wired, and each click calls pay, which validates the
    // amount before any request is sent.
    view = finder.findRequiredView(source, R.id.payBtn, "field 'mquickPayBtn' and method 'pay'");
    target.mquickPayBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.pay();
        }
      });
    view = finder.findRequiredView(source, R.id.et_payMoney, "field 'mPayMoney'");
    target.mPayMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.grid_keyboard, "field 'mGridView'");
    target.mGridView = (GridView) view;
    // The available-amount label is kept in a field so handleResult can fill it, and tapping it
    // calls eDu.
    view = finder.findRequiredView(source, R.id.tv_edu, "field 'mEdu' and method 'eDu'");
    target.mEdu = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.eDu();
        }
      });
    view = finder.findRequiredView(source, R.id.radio_retail, "field 'mRadio_retail'");
    target.mRadio_retail = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_wholesale, "field 'mRadio_wholeSale'");
    target.mRadio_wholeSale = (RadioButton) view;
    // wholesaleText, retailText and iv_tip only get click listeners, and no field keeps a
    // reference to them.
    view = finder.findRequiredView(source, R.id.wholesaleText, "method 'superClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.superClick();
        }
      });
    view = finder.findRequiredView(source, R.id.retailText, "method 'commonClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.commonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_tip, "method 'tip'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.tip();
        }
      });
  }

  public static void reset(com.tallanex.ytmpos.activity.QuickPayActivity target) {
    target.mTopBar = null;
    target.mquickPayBtn = null;
    target.mPayMoney = null;
    target.mGridView = null;
    target.mEdu = null;
    target.mRadio_retail = null;
    target.mRadio_wholeSale = null;
  }
}
