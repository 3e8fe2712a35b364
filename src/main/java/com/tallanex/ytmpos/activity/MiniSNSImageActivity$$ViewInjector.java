/*
 * Binds the views of MiniSNSImageActivity: inject looks up the image, the top bar, the button and
 * the layout by id and stores each in the target's fields. It also sets a listener so that a tap
 * on the button calls target.click(). reset sets all four fields to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class MiniSNSImageActivity$$ViewInjector {
  /**
   * target is final so that the anonymous click listener can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.MiniSNSImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_mini, "field 'mMiNiSns'");
    target.mMiNiSns = (ImageView) view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.iv_sns_button, "field 'mButton' and method 'click'");
    target.mButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.click();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_xlzx, "field 'mXlzx'");
    target.mXlzx = (LinearLayout) view;
  }

  public static void reset(com.tallanex.ytmpos.activity.MiniSNSImageActivity target) {
    target.mMiNiSns = null;
    target.mTopBar = null;
    target.mButton = null;
    target.mXlzx = null;
  }
}
