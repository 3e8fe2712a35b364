/*
 * Binds only MemberNoteActivity's top bar field as a required view by resource id, and reset
 * clears it back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MemberNoteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.MemberNoteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624243, "field 'mTopBar'");
    target.mTopBar = (com.tallanex.ytmpos.widget.TopBarView) view;
  }

  public static void reset(com.tallanex.ytmpos.activity.MemberNoteActivity target) {
    target.mTopBar = null;
  }
}
