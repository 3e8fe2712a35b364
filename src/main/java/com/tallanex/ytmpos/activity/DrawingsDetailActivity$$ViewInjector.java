/*
 * Binds the withdrawal screen's views to the activity's fields and wires its click handlers.
 * inject looks up each view by id through the Finder, casts it to the field's widget type and, for
 * clickable views, attaches a listener that calls back into the activity. reset nulls the same
 * fields again. inject must run after the layout has been set, because findRequiredView needs
 * every listed id to be present in it.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class DrawingsDetailActivity$$ViewInjector {
  /**
   * The quoted text passed with each id names the field or method that the view serves, so a
   * missing view can be reported by name. Each cast assumes the layout's widget matches the field
   * type and throws ClassCastException when it does not.
   */
  public static void inject(ButterKnife.Finder finder, final DrawingsDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.card_name, "field 'mCard_name'");
    target.mCard_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.rate, "field 'mRate'");
    target.mRate = (TextView) view;
    view = finder.findRequiredView(source, R.id.number, "field 'mNumber'");
    target.mNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.repayments_rate, "field 'mRepayments_rate'");
    target.mRepayments_rate = (RadioGroup) view;
    // This radio button gets a field and a click listener. The click callback runs alongside any
    // checked-change listener the activity installs on the enclosing RadioGroup.
    view = finder.findRequiredView(source, R.id.radio_usual, "field 'mRadio_usual' and method 'usualClick'");
    target.mRadio_usual = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.usualClick();
        }
      });
    view = finder.findRequiredView(source, R.id.radio_super, "field 'mRadio_super' and method 'superRadioClick'");
    target.mRadio_super = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.superRadioClick();
        }
      });
    // The label beside the super radio button is clickable on its own, and its clicks go to
    // superClick rather than to the radio button.
    view = finder.findRequiredView(source, R.id.superPayText, "field 'mSuperPayText' and method 'superClick'");
    target.mSuperPayText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.superClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cb_red, "field 'mCb_red'");
    target.mCb_red = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.redPayText, "field 'mRedPayText'");
    target.mRedPayText = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_num, "field 'mCard_num'");
    target.mCard_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.toAccountTime, "field 'mtoAccountTime'");
    target.mtoAccountTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUser_name'");
    target.mUser_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.limitMoney, "field 'mLimitMoney'");
    target.mLimitMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mtv_money'");
    target.mtv_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.drawing_money, "field 'mDrawing_money'");
    target.mDrawing_money = (EditText) view;
    // The button is kept as a field, and its clicks start the validation in next.
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'mnextBtn' and method 'next'");
    target.mnextBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.next();
        }
      });
    view = finder.findRequiredView(source, R.id.drawings, "field 'mDrawings'");
    target.mDrawings = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_hint, "field 'mHint'");
    target.mHint = (RelativeLayout) view;
    // commonPayText is bound only for its click, so no field is assigned, and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.commonPayText, "method 'commonClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.commonClick();
        }
      });
  }

  /**
   * Clears every field that inject assigned, dropping the view references. The click listeners
   * stay attached to the views themselves.
   */
  public static void reset(DrawingsDetailActivity target) {
    target.mTopBar = null;
    target.mCard_name = null;
    target.mRate = null;
    target.mNumber = null;
    target.mRepayments_rate = null;
    target.mRadio_usual = null;
    target.mRadio_super = null;
    target.mSuperPayText = null;
    target.mCb_red = null;
    target.mRedPayText = null;
    target.mCard_num = null;
    target.mtoAccountTime = null;
    target.mUser_name = null;
    target.mLimitMoney = null;
    target.mtv_money = null;
    target.mDrawing_money = null;
    target.mnextBtn = null;
    target.mDrawings = null;
    target.mHint = null;
  }
}
