/*
 * Binds ApplyResultActivity's top bar and three text views to its fields by id, and reset nulls
 * the same four fields.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ApplyResultActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source, and the quoted text names the field
   * in that error. A view of another type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.ApplyResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.cardNum, "field 'mCardNum'");
    target.mCardNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.debitNum, "field 'mDebitNum'");
    target.mDebitNum = (TextView) view;
  }

  public static void reset(com.tallanex.ytmpos.activity.ApplyResultActivity target) {
    target.mTopBar = null;
    target.tv_name = null;
    target.mCardNum = null;
    target.mDebitNum = null;
  }
}
