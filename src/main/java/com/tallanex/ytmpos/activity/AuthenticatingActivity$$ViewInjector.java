/*
 * Binds AuthenticatingActivity's top bar and its three text views. inject looks up each one by its
 * layout id through the finder, which treats all four as required and is given the field name for
 * its message, then casts it; reset sets all four fields back to null so the activity no longer
 * holds those views.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class AuthenticatingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AuthenticatingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mtv_username'");
    target.mtv_username = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_useridcard, "field 'mtv_userIdCard'");
    target.mtv_userIdCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cardNum, "field 'tv_cardNum'");
    target.tv_cardNum = (TextView) view;
  }

  public static void reset(AuthenticatingActivity target) {
    target.mTopBar = null;
    target.mtv_username = null;
    target.mtv_userIdCard = null;
    target.tv_cardNum = null;
  }
}
