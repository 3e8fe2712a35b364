/*
 * Binds AssistActivity's two injected view fields. inject looks up each view by its layout id
 * through the finder, which treats both as required, and casts it to the field's type; reset sets
 * both fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.ProgressWebView;
import com.tallanex.ytmpos.widget.TopBarView;

public class AssistActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AssistActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.home_web, "field 'home_web'");
    target.home_web = (ProgressWebView) view;
  }

  public static void reset(AssistActivity target) {
    target.mTopBar = null;
    target.home_web = null;
  }
}
