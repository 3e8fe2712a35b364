/*
 * Binds the top bar and the title, date and content text views of MessageDetailActivity from the
 * given source, each looked up as a required view by resource id. reset sets the same four fields
 * back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MessageDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.MessageDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624243, "field 'mTopBar'");
    target.mTopBar = (com.tallanex.ytmpos.widget.TopBarView) view;
    view = finder.findRequiredView(source, 2131624336, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131624337, "field 'mDate'");
    target.mDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131624338, "field 'mContent'");
    target.mContent = (android.widget.TextView) view;
  }

  /**
   * Drops the four view references; the fields hold null until inject runs again.
   */
  public static void reset(com.tallanex.ytmpos.activity.MessageDetailActivity target) {
    target.mTopBar = null;
    target.mTitle = null;
    target.mDate = null;
    target.mContent = null;
  }
}
