/*
 * Binds AddAddressActivity's top bar, three input fields and save button by id, casting each view
 * to its field type, and sends save-button clicks to addAddress; reset nulls the same five fields.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class AddAddressActivity$$ViewInjector {
  /**
   * Each lookup throws if the id is missing from source, so all five ids must be in the layout;
   * saveBtn is both stored and given the click listener.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.AddAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (com.tallanex.ytmpos.widget.TopBarView) view;
    view = finder.findRequiredView(source, R.id.usernameEdit, "field 'usernameEdit'");
    target.usernameEdit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.userPhoneEdit, "field 'userPhoneEdit'");
    target.userPhoneEdit = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edt_address, "field 'edt_address'");
    target.edt_address = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'addAddress'");
    target.saveBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.addAddress();
        }
      });
  }

  public static void reset(com.tallanex.ytmpos.activity.AddAddressActivity target) {
    target.mTopBar = null;
    target.usernameEdit = null;
    target.userPhoneEdit = null;
    target.edt_address = null;
    target.saveBtn = null;
  }
}
