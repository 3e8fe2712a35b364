/*
 * Binds ShareRecordActivity's topBarView and listView by id and clears both in reset; no click
 * handlers are wired.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ShareRecordActivity$$ViewInjector {
  /**
   * Both views are required; an id missing from the layout makes findRequiredView fail.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.ShareRecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topBarView, "field 'topBarView'");
    target.topBarView = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(com.tallanex.ytmpos.activity.ShareRecordActivity target) {
    target.topBarView = null;
    target.listView = null;
  }
}
