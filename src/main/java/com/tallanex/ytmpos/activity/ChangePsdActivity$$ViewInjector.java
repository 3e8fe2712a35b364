/*
 * Binds ChangePsdActivity's six annotated view fields from a view source: the top bar, three text
 * inputs and two buttons. The code-request button forwards its clicks to onLoginClicked and the
 * save button to save, each receiving the clicked view; reset sets all six fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ChangePsdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangePsdActivity target, Object source) {
    View view;
    // Each lookup carries a label naming the field and any method bound to it, which ButterKnife
    // uses when reporting a view id it could not find.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.new_passowrd, "field 'mNew_password'");
    target.mNew_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.re_passowrd, "field 'mre_password'");
    target.mre_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.verifiedEdit, "field 'mVerifiedEdit'");
    target.mVerifiedEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.verifiedBtn, "field 'mVerifiedBtn' and method 'onLoginClicked'");
    target.mVerifiedBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // p0 is the clicked view itself, passed through unchanged.
          target.onLoginClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'msaveBtn' and method 'save'");
    target.msaveBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.save(p0);
        }
      });
  }

  public static void reset(ChangePsdActivity target) {
    target.mTopBar = null;
    target.mNew_password = null;
    target.mre_password = null;
    target.mVerifiedEdit = null;
    target.mVerifiedBtn = null;
    target.msaveBtn = null;
  }
}
