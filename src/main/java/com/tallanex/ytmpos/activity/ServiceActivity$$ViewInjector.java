/*
 * Binds ServiceActivity's top bar and service grid into its fields by resource id and clears both
 * in reset. Each view is fetched with findRequiredView, described by the field name.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ServiceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ServiceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.gv_service, "field 'mService'");
    target.mService = (GridView) view;
  }

  public static void reset(ServiceActivity target) {
    target.mTopBar = null;
    target.mService = null;
  }
}
