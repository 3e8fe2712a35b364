/*
 * Binds the top bar and apply_image of ModelNineOneActivity by id in inject, and fails if either
 * view is not found in the source. reset sets both fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ModelNineOneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.ModelNineOneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.apply_image, "field 'apply_image'");
    target.apply_image = (ImageView) view;
  }

  public static void reset(com.tallanex.ytmpos.activity.ModelNineOneActivity target) {
    target.mTopBar = null;
    target.apply_image = null;
  }
}
