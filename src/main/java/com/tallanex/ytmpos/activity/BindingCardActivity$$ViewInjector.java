/*
 * Binds five view fields of a BindingCardActivity to views found in the source by id, casting each
 * one to its widget type. It also sends clicks on the state view to target.state(). inject must
 * run before the activity reads those fields, and reset sets the same five fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class BindingCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BindingCardActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every field is
    // non-null once inject returns.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.iv_line, "field 'miv_line'");
    target.miv_line = (ImageView) view;
    view = finder.findRequiredView(source, R.id.state, "field 'mState' and method 'state'");
    target.mState = (LinearLayout) view;
    // The anonymous listener captures the final target, so a click calls state() on that activity
    // instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.state();
        }
      });
    view = finder.findRequiredView(source, R.id.iv, "field 'miv'");
    target.miv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.check_list, "field 'cheListView'");
    target.cheListView = (ListView) view;
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the state view.
   */
  public static void reset(BindingCardActivity target) {
    target.mTopBar = null;
    target.miv_line = null;
    target.mState = null;
    target.miv = null;
    target.cheListView = null;
  }
}
