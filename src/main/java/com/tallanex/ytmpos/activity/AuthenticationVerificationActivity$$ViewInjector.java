/*
 * Binds the authentication screen's views into the activity's fields and routes its two buttons'
 * clicks to the activity. inject looks up each view by id, casts it to the field's declared type
 * and attaches the click listeners; reset afterwards drops every bound view reference again.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class AuthenticationVerificationActivity$$ViewInjector {
  /**
   * Each findRequiredView call carries a description naming the field, and any linked method, for
   * the error it reports when that id is absent from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.AuthenticationVerificationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.usernameEdit, "field 'mUsernameEdit'");
    target.mUsernameEdit = (TextView) view;
    view = finder.findRequiredView(source, R.id.verifiedEdit, "field 'mVerifiedEdit'");
    target.mVerifiedEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.verifiedBtn, "field 'mVerifiedBtn' and method 'onLoginClicked'");
    target.mVerifiedBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onLoginClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.registerBtn, "field 'regisButton' and method 'onRegisterClicked'");
    target.regisButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onRegisterClicked(p0);
        }
      });
  }

  /**
   * Clears the same five fields inject filled, so the activity stops holding views after teardown.
   */
  public static void reset(com.tallanex.ytmpos.activity.AuthenticationVerificationActivity target) {
    target.mTopBar = null;
    target.mUsernameEdit = null;
    target.mVerifiedEdit = null;
    target.mVerifiedBtn = null;
    target.regisButton = null;
  }
}
