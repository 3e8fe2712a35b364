/*
 * Looks up the sales-slip page's image view and top bar in the inflated layout and stores them on
 * the activity. Either view missing makes the lookup fail. The reset method nulls both fields
 * again.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class SalesSlipActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SalesSlipActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_salesSlip, "field 'mIv_salesSlip'");
    target.mIv_salesSlip = (ImageView) view;

    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;

  }

  public static void reset(SalesSlipActivity target) {
    target.mIv_salesSlip = null;
    target.mTopBar = null;

  }
}
