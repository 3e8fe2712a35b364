/*
 * Binds the views and click handlers of the POS payment screen to the fields and methods of
 * PosPayActivity, and clears those fields again. inject runs once after the layout is set: it
 * looks up each required view in the source, casts it to the field's type, and wires three click
 * listeners. reset nulls the same fields when the screen is torn down.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bangcle.safekeyboard.PasswordEditText;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class PosPayActivity$$ViewInjector {
  /**
   * Each lookup passes a description that findRequiredView reports when the id is absent, so a
   * layout missing any listed id fails here instead of leaving a null field. The casts assume each
   * id is declared with the matching widget class.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.PosPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.linear1, "field 'mLinearMoney'");
    target.mLinearMoney = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mtv_money'");
    target.mtv_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.pinEdit, "field 'pinEdit'");
    target.pinEdit = (PasswordEditText) view;
    view = finder.findRequiredView(source, R.id.pinGroup, "field 'pinGroup'");
    target.pinGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.pinRadio, "field 'pinRadio'");
    target.pinRadio = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.pinRadioText, "field 'pinRadioText' and method 'pinClick'");
    target.pinRadioText = (TextView) view;
    // Tapping the label beside a radio button forwards to pinClick, so the text acts as part of
    // that option's touch area.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.pinClick();
        }
      });
    view = finder.findRequiredView(source, R.id.noPinRadio, "field 'noPinRadio'");
    target.noPinRadio = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.noPinRadioText, "field 'noPinRadioText' and method 'noPinClick'");
    target.noPinRadioText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.noPinClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pinInputLinear, "field 'mPinInputLinear'");
    target.mPinInputLinear = (LinearLayout) view;
    // The next button is looked up only to attach its listener and is never stored in a field,
    // which is why reset has no entry for it.
    view = finder.findRequiredView(source, R.id.nextBtn, "method 'next'");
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
   * Only the fields are nulled; the anonymous listeners stay on the views and still hold the
   * captured target.
   */
  public static void reset(com.tallanex.ytmpos.activity.PosPayActivity target) {
    target.mTopBar = null;
    target.mLinearMoney = null;
    target.mtv_money = null;
    target.pinEdit = null;
    target.pinGroup = null;
    target.pinRadio = null;
    target.pinRadioText = null;
    target.noPinRadio = null;
    target.noPinRadioText = null;
    target.mPinInputLinear = null;
  }
}
