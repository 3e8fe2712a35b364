/*
 * Binds the views of PayByAccountActivity to its fields and wires its two buttons. inject looks up
 * each required view by resource id, casts it into the matching target field, and attaches click
 * listeners that forward the verification button to onLoginClicked and the confirm button to
 * confirm. reset sets the same seven fields back to null, so both methods must stay in step with
 * the activity's annotated fields.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class PayByAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PayByAccountActivity target, Object source) {
    View view;
    // The description string names the field and method being bound, so ButterKnife can report a
    // missing view against them; each cast below must match the field's declared type.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.tv_paymoney, "field 'mtv_paymoney'");
    target.mtv_paymoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.userPassword, "field 'muserPassword'");
    target.muserPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_verified, "field 'mLlVerified'");
    target.mLlVerified = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.verifiedEdit, "field 'mverifiedEdit'");
    target.mverifiedEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.verifiedBtn, "field 'mverifiedBtn' and method 'onLoginClicked'");
    target.mverifiedBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onLoginClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'mconfirmBt' and method 'confirm'");
    target.mconfirmBt = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.confirm();
        }
      });
  }

  public static void reset(PayByAccountActivity target) {
    target.mTopBar = null;
    target.mtv_paymoney = null;
    target.muserPassword = null;
    target.mLlVerified = null;
    target.mverifiedEdit = null;
    target.mverifiedBtn = null;
    target.mconfirmBt = null;
  }
}
