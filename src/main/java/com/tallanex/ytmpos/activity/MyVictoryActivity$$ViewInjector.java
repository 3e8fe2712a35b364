/*
 * Binds MyVictoryActivity's top bar, pull-to-refresh list, invite count text and empty-state image
 * into its fields. It also wires the go_invite view's click to the target's go_invite method.
 * reset nulls the four fields that inject filled.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class MyVictoryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.MyVictoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.list_receipt, "field 'listView'");
    target.listView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.invite_num, "field 'tvInviteNum'");
    target.tvInviteNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv, "field 'miv'");
    target.miv = (ImageView) view;
    // This view is looked up only to take the click listener. No field keeps it, which is why
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.go_invite, "method 'go_invite'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.go_invite();
        }
      });
  }

  public static void reset(com.tallanex.ytmpos.activity.MyVictoryActivity target) {
    target.mTopBar = null;
    target.listView = null;
    target.tvInviteNum = null;
    target.miv = null;
  }
}
