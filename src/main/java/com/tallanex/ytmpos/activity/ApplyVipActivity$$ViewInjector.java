/*
 * Binds ApplyVipActivity's top bar and image view by id, and wires clicks on the apply_immedit
 * view to the method of the same name. reset clears only the two fields.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ApplyVipActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.ApplyVipActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.apply_image, "field 'apply_image'");
    target.apply_image = (ImageView) view;
    // The clicked view is not kept in a field, so reset leaves its listener attached; a missing id
    // makes findRequiredView throw.
    view = finder.findRequiredView(source, R.id.apply_immedit, "method 'apply_immedit'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.apply_immedit();
        }
      });
  }

  public static void reset(com.tallanex.ytmpos.activity.ApplyVipActivity target) {
    target.mTopBar = null;
    target.apply_image = null;
  }
}
