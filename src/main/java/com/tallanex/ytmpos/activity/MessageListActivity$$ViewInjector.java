/*
 * Binds the views of MessageListActivity: inject looks up the top bar and the list view by id in
 * the source and stores them in the activity's fields, and reset sets both fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class MessageListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.MessageListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.msg_list, "field 'mLv'");
    target.mLv = (ListView) view;
  }

  public static void reset(com.tallanex.ytmpos.activity.MessageListActivity target) {
    target.mTopBar = null;
    target.mLv = null;
  }
}
