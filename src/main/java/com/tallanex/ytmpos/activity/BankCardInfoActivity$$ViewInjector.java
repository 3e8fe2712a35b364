/*
 * Binds the BankCardInfoActivity views from a layout into its fields and wires four click
 * listeners to its handler methods, and reset clears those fields again. For each id, inject looks
 * the view up in source through the ButterKnife Finder, casts it to the field's type and stores
 * it. The layout must therefore already be in place, which onCreate ensures by calling
 * setContentView before ButterKnife.inject. The quoted text with each lookup names the field and
 * the method, and is used in the failure message when a required view is missing.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class BankCardInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BankCardInfoActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent instead of
    // returning null, so each cast and setOnClickListener below acts on a real view.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mtv_name'");
    target.mtv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_cardnum, "field 'mEdit_cardNum'");
    target.mEdit_cardNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_debit, "field 'mEdit_debit'");
    target.mEdit_debit = (EditText) view;
    view = finder.findRequiredView(source, R.id.openbank, "field 'mOpenBank'");
    target.mOpenBank = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_debit_openbank, "field 'mtv_debit_openBank'");
    target.mtv_debit_openBank = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'mtv_agree' and method 'pinClick'");
    target.mtv_agree = (TextView) view;
    // The listener captures the final target, so a tap on the agreement text calls pinClick on
    // that same activity instance; the two bank rows and the next button below are wired the same
    // way.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pinClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_openbank, "field 'mrl_openbank' and method 'address'");
    target.mrl_openbank = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.address();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_debit_openbank, "field 'mrl_debit_openbank' and method 'education'");
    target.mrl_debit_openbank = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.education();
        }
      });
    view = finder.findRequiredView(source, R.id.checkBox, "field 'mCheckBox'");
    target.mCheckBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'mNextBtn' and method 'next'");
    target.mNextBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * Sets each of the eleven injected fields back to null, undoing inject; the click listeners
   * already set on the views are not removed here.
   */
  public static void reset(BankCardInfoActivity target) {
    target.mTopBar = null;
    target.mtv_name = null;
    target.mEdit_cardNum = null;
    target.mEdit_debit = null;
    target.mOpenBank = null;
    target.mtv_debit_openBank = null;
    target.mtv_agree = null;
    target.mrl_openbank = null;
    target.mrl_debit_openbank = null;
    target.mCheckBox = null;
    target.mNextBtn = null;
  }
}
