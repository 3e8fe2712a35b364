/*
 * Binds the content text view and the top bar of UserAgreementActivity by id; ButterKnife fails
 * with the quoted field text if either is missing. reset nulls both fields.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class UserAgreementActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserAgreementActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
  }

  public static void reset(UserAgreementActivity target) {
    target.content = null;
    target.mTopBar = null;
  }
}
