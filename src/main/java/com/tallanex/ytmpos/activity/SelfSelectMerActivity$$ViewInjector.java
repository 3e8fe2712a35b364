/*
 * Binds SelfSelectMerActivity's top bar and pull-to-refresh list into its fields by resource id
 * and clears them in reset. Each view is fetched with findRequiredView, described by the field
 * name.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class SelfSelectMerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SelfSelectMerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.lv_type, "field 'lvType'");
    target.lvType = (PullToRefreshListView) view;
  }

  public static void reset(SelfSelectMerActivity target) {
    target.mTopBar = null;
    target.lvType = null;
  }
}
