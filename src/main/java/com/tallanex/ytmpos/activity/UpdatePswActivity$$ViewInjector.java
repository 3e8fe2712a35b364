/*
 * Binds the views of the password change screen to the UpdatePswActivity fields and connects its
 * two buttons to activity methods. inject looks up each view by id in the given source and casts
 * it to the field's type. If a view is missing, ButterKnife's findRequiredView fails with the
 * quoted text naming the field. The verified-code button calls onLoginClicked and the save button
 * calls save. reset nulls the same ten fields, so the activity holds no views after teardown.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gs.keyboard.SecurityEditText;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class UpdatePswActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UpdatePswActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.old_password, "field 'mold_password'");
    target.mold_password = (SecurityEditText) view;
    view = finder.findRequiredView(source, R.id.new_passowrd, "field 'mnew_password'");
    target.mnew_password = (SecurityEditText) view;
    view = finder.findRequiredView(source, R.id.re_passowrd, "field 'mre_password'");
    target.mre_password = (SecurityEditText) view;
    view = finder.findRequiredView(source, R.id.verifiedEdit, "field 'mVerifiedEdit'");
    target.mVerifiedEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.verifiedBtn, "field 'mVerifiedBtn' and method 'onLoginClicked'");
    target.mVerifiedBtn = (Button) view;
    // The listener holds the final target and passes the clicked view straight through to
    // onLoginClicked.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onLoginClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'msaveBtn' and method 'save'");
    target.msaveBtn = (Button) view;
    // This listener works the same way as the one above, but it routes clicks to save, which runs
    // the validation and the save request.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.save(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.old_layout, "field 'old_layout'");
    target.old_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.new_layout, "field 'new_layout'");
    target.new_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.re_layout, "field 're_layout'");
    target.re_layout = (RelativeLayout) view;
  }

  /**
   * Every field set in inject is cleared here, so the two methods have to change together when a
   * binding is added or removed.
   */
  public static void reset(UpdatePswActivity target) {
    target.mTopBar = null;
    target.mold_password = null;
    target.mnew_password = null;
    target.mre_password = null;
    target.mVerifiedEdit = null;
    target.mVerifiedBtn = null;
    target.msaveBtn = null;
    target.old_layout = null;
    target.new_layout = null;
    target.re_layout = null;
  }
}
