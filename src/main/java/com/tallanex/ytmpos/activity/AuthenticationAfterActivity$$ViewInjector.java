/*
 * Binds each view field of AuthenticationAfterActivity to the view with the matching id in the
 * layout held by source, and reset clears those same nine fields again, so inject must run after
 * the layout exists and reset once the views are no longer needed.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class AuthenticationAfterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AuthenticationAfterActivity target, Object source) {
    View view;
    // findRequiredView takes a description naming the target field, so a missing id in the layout
    // fails with a message pointing at that field instead of leaving it null.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mtv_username'");
    target.mtv_username = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_state, "field 'miv_state'");
    target.miv_state = (ImageView) view;
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_idcardtype, "field 'mtv_idCardType'");
    target.mtv_idCardType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_useridcard, "field 'mtv_UserIdCard'");
    target.mtv_UserIdCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cardNum, "field 'mtv_cardNum'");
    target.mtv_cardNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_usermail, "field 'mtv_userEmail'");
    target.mtv_userEmail = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_emil, "field 'mll_emil'");
    target.mll_emil = (LinearLayout) view;
  }

  /**
   * Only the activity's references are dropped here; the views themselves are untouched, and
   * ButterKnife.reset in onDestroy is what calls this.
   */
  public static void reset(AuthenticationAfterActivity target) {
    target.mTopBar = null;
    target.mtv_username = null;
    target.miv_state = null;
    target.mState = null;
    target.mtv_idCardType = null;
    target.mtv_UserIdCard = null;
    target.mtv_cardNum = null;
    target.mtv_userEmail = null;
    target.mll_emil = null;
  }
}
