/*
 * Binds the password-reset screen's top bar, two password inputs and their two row layouts to the
 * activity's fields by id, and makes a click on the completion button call the activity's complete
 * method. reset clears the bound fields afterwards.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gs.keyboard.SecurityEditText;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class RePassWordActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field or method name when an id is absent from the
   * source, so the layout must hold all six ids for injection to finish.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.RePassWordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.user_newpassword, "field 'mNewpassword'");
    target.mNewpassword = (SecurityEditText) view;
    view = finder.findRequiredView(source, R.id.user_repassword, "field 'mrepassword'");
    target.mrepassword = (SecurityEditText) view;
    view = finder.findRequiredView(source, R.id.new_layout, "field 'new_layout'");
    target.new_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.re_layout, "field 're_layout'");
    target.re_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.completeBtn, "method 'complete'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.complete();
        }
      });
  }

  /**
   * Only the five view fields are nulled; the click listener on the button stays attached.
   */
  public static void reset(com.tallanex.ytmpos.activity.RePassWordActivity target) {
    target.mTopBar = null;
    target.mNewpassword = null;
    target.mrepassword = null;
    target.new_layout = null;
    target.re_layout = null;
  }
}
