/*
 * Binds QuickPaymentActivity's top bar and WebView fields by id through ButterKnife, and reset
 * nulls both again; no click listeners are attached.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class QuickPaymentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.QuickPaymentActivity target, Object source) {
    View view;
    // Both lookups are required, so the layout must contain top_bar and webView.
    view = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(com.tallanex.ytmpos.activity.QuickPaymentActivity target) {
    target.mTopBar = null;
    target.webView = null;
  }
}
