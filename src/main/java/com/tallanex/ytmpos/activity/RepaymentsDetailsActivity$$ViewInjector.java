/*
 * Binds the views of RepaymentsDetailsActivity's layout to its fields, wires three click handlers,
 * and later clears those fields. inject looks up each id through finder.findRequiredView and casts
 * the view to the field's widget type. For self_selected, confirmBtn and select_pos it also
 * attaches an OnClickListener that calls selectMer, confirm or selectPos on the target. reset sets
 * to null each of the thirteen fields that inject assigns, so the two lists must change together
 * when a binding is added or removed.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class RepaymentsDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RepaymentsDetailsActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the inflated layout, and the quoted text names
    // the field and method in that error; the cast that follows fails if the layout declares a
    // different widget type.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.repayments_rg, "field 'mRepayments_rg'");
    target.mRepayments_rg = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.self_selected, "field 'self_selected' and method 'selectMer'");
    target.self_selected = (RelativeLayout) view;
    // The listener ignores the clicked view p0 and always calls the same target method, so the
    // target must already be bound when a click arrives.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectMer();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_business_name, "field 'mtv_business_name'");
    target.mtv_business_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_consume_money, "field 'mConsumeMoney'");
    target.mConsumeMoney = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mtv_money'");
    target.mtv_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.pos_name, "field 'pos_name'");
    target.pos_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.radio_left, "field 'mRadio_left'");
    target.mRadio_left = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'mconfirmBt' and method 'confirm'");
    target.mconfirmBt = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.select_pos, "field 'melect_pos' and method 'selectPos'");
    target.melect_pos = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectPos();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_input, "field 'edit_input'");
    target.edit_input = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activation_code, "field 'activation_code'");
    target.activation_code = (EditText) view;
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = (TextView) view;
  }

  /**
   * Clears only the field references; it is the counterpart of inject and expects the same target
   * instance.
   */
  public static void reset(RepaymentsDetailsActivity target) {
    target.mTopBar = null;
    target.mRepayments_rg = null;
    target.self_selected = null;
    target.mtv_business_name = null;
    target.mConsumeMoney = null;
    target.mtv_money = null;
    target.pos_name = null;
    target.mRadio_left = null;
    target.mconfirmBt = null;
    target.melect_pos = null;
    target.edit_input = null;
    target.activation_code = null;
    target.mDescription = null;
  }
}
