/*
 * Binds BusinessHandleActivity's annotated fields to views from its layout and wires two click
 * handlers, in the form ButterKnife's inject and reset expect. Each field is looked up by id. The
 * quoted text names the field or method in the error if that view is missing.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class BusinessHandleActivity$$ViewInjector {
  /**
   * The views for cycle_ll and nextBtn get listeners that call target.cycle() and target.next().
   * Every other view is only assigned to its field.
   */
  public static void inject(ButterKnife.Finder finder, final BusinessHandleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.edt_money, "field 'mEdit_money'");
    target.mEdit_money = (EditText) view;
    view = finder.findRequiredView(source, R.id.cycle, "field 'mCycle'");
    target.mCycle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_info_money, "field 'mtv_info_money'");
    target.mtv_info_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_info_rate, "field 'mtv_info_rate'");
    target.mtv_info_rate = (TextView) view;
    view = finder.findRequiredView(source, R.id.cycle_ll, "field 'mcycle_ll' and method 'cycle'");
    target.mcycle_ll = (RelativeLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.cycle();
      }
    });
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'mNextBtn' and method 'next'");
    target.mNextBtn = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.next();
      }
    });
  }

  /**
   * Sets every injected field back to null and leaves the listeners in place.
   */
  public static void reset(BusinessHandleActivity target) {
    target.mTopBar = null;
    target.mEdit_money = null;
    target.mCycle = null;
    target.mtv_info_money = null;
    target.mtv_info_rate = null;
    target.mcycle_ll = null;
    target.mNextBtn = null;
  }
}
