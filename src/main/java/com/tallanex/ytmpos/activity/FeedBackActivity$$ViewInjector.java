/*
 * Binds the feedback screen's views to a FeedBackActivity's fields and wires three click handlers.
 * For each id, inject looks up the required view in source, casts it into the matching field and,
 * where a method is named, attaches an OnClickListener that forwards to the activity. inject must
 * run before the activity reads these fields. reset nulls the four fields afterwards.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class FeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedBackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.feedbackEdit, "field 'mFeedBacEdit'");
    target.mFeedBacEdit = (EditText) view;
    // This is a click listener, not a checked-change listener, so isSendLog runs only on user taps
    // and not when the activity calls setChecked.
    view = finder.findRequiredView(source, R.id.cb_log, "field 'mCbLog' and method 'isSendLog'");
    target.mCbLog = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.isSendLog();
        }
      });
    view = finder.findRequiredView(source, R.id.sendBtn, "field 'mSendBtn' and method 'send'");
    target.mSendBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.send(p0);
        }
      });
    // tv_send_log is bound only for its click and has no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_send_log, "method 'sendLog'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sendLog();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set by inject stay on the views.
   */
  public static void reset(FeedBackActivity target) {
    target.mTopBar = null;
    target.mFeedBacEdit = null;
    target.mCbLog = null;
    target.mSendBtn = null;
  }
}
