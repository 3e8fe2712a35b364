/*
 * Binds the credit card list screen's views: inject looks up the top bar and image view by id in
 * source, failing if either is absent, and casts them into the activity's fields; reset sets both
 * fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class CreditCardListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CreditCardListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.iv, "field 'miv'");
    target.miv = (ImageView) view;
  }

  public static void reset(CreditCardListActivity target) {
    target.mTopBar = null;
    target.miv = null;
  }
}
