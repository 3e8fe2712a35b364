/*
 * Binds RegisterActivity's view fields and click handlers to its inflated layout, and clears those
 * fields again. inject looks up each id in source through the ButterKnife finder and casts the
 * view into the matching field on target. For ids that have a handler, it also attaches a listener
 * that forwards the click to the activity. reset nulls the same fields. The activity calls
 * ButterKnife.inject(this) in onCreate before it uses any of these fields, and
 * ButterKnife.reset(this) in onDestroy.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gs.keyboard.SecurityEditText;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class RegisterActivity$$ViewInjector {
  /**
   * Every lookup here is required. The quoted text names the field and handler in the error
   * ButterKnife raises when an id is missing, so a layout without one of these ids fails at this
   * point instead of leaving a null field. Each cast must match the view type declared in the
   * layout.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.usernameEdit, "field 'mUsernameEdit'");
    target.mUsernameEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.verifiedEdit, "field 'mVerifiedEdit'");
    target.mVerifiedEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.passwordOneEdit, "field 'mPasswordOneEdit'");
    target.mPasswordOneEdit = (SecurityEditText) view;
    // Clicks on the verification-code button go to onLoginClicked, which validates the phone
    // number and sends the SMS code request.
    view = finder.findRequiredView(source, R.id.verifiedBtn, "field 'mVerifiedBtn' and method 'onLoginClicked'");
    target.mVerifiedBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onLoginClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.passwordTwoEdit, "field 'mPasswordTwoEdit'");
    target.mPasswordTwoEdit = (SecurityEditText) view;
    // Tapping the agree text goes to pinClick, which flips mCheckBox, so the label toggles the box
    // as well as the box itself.
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'mtv_agree' and method 'pinClick'");
    target.mtv_agree = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.pinClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_arguement, "field 'mtv_arguement' and method 'arguement'");
    target.mtv_arguement = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.arguement();
        }
      });
    view = finder.findRequiredView(source, R.id.checkBox, "field 'mCheckBox'");
    target.mCheckBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.registerBtn, "field 'registerButton' and method 'onRegisterClicked'");
    target.registerButton = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onRegisterClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.re_passWord_layout, "field 're_passWord_layout'");
    target.re_passWord_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.password_one_layout, "field 'password_one_layout'");
    target.password_one_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    // tv_policy and tv_arguement2 are bound only for clicks and the activity keeps no field for
    // them, so reset has nothing to clear for these two.
    view = finder.findRequiredView(source, R.id.tv_policy, "method 'policy'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.policy();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_arguement2, "method 'arguement2'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.arguement2();
        }
      });
  }
  /**
   * Nulls exactly the fields that inject set, dropping the activity's references into the view
   * tree. Listeners already set on the views stay attached. Any of these fields read after this
   * call is null.
   */
  public static void reset(RegisterActivity target) {
    target.mTopBar = null;
    target.mUsernameEdit = null;
    target.mVerifiedEdit = null;
    target.mPasswordOneEdit = null;
    target.mVerifiedBtn = null;
    target.mPasswordTwoEdit = null;
    target.mtv_agree = null;
    target.mtv_arguement = null;
    target.mCheckBox = null;
    target.registerButton = null;
    target.re_passWord_layout = null;
    target.password_one_layout = null;
    target.linearLayout = null;
    target.scrollView = null;
  }
}
