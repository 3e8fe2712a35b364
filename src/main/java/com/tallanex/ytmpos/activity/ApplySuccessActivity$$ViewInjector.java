/*
 * Binds the topBarView id to ApplySuccessActivity's mTopBar; findRequiredView throws if that id is
 * missing, and reset clears the field again.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ApplySuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.ApplySuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topBarView, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
  }

  public static void reset(com.tallanex.ytmpos.activity.ApplySuccessActivity target) {
    target.mTopBar = null;
  }
}
