/*
 * Binds the password-recovery screen's five views to a ForgetPasswordActivity's fields. It wires
 * verifiedBtn to onLoginClicked and nextBtn to next, each through a click listener that forwards
 * the clicked view. reset nulls the five fields but leaves the listeners in place.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ForgetPasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ForgetPasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.usernameEdit, "field 'mUsernameEdit'");
    target.mUsernameEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.userIdCardEdit, "field 'userIdCardEdit'");
    target.userIdCardEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.verifiedEdit, "field 'mVerifiedEdit'");
    target.mVerifiedEdit = (EditText) view;
    // verifiedBtn is kept as a field as well as getting a click listener, because the activity
    // hands it to a TimeCount after a code is sent.
    view = finder.findRequiredView(source, R.id.verifiedBtn, "field 'mVerifiedBtn' and method 'onLoginClicked'");
    target.mVerifiedBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onLoginClicked(p0);
        }
      });
    // nextBtn is bound only for its click and has no field, so reset does not touch it.
    view = finder.findRequiredView(source, R.id.nextBtn, "method 'next'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.next(p0);
        }
      });
  }

  public static void reset(ForgetPasswordActivity target) {
    target.mTopBar = null;
    target.mUsernameEdit = null;
    target.userIdCardEdit = null;
    target.mVerifiedEdit = null;
    target.mVerifiedBtn = null;
  }
}
