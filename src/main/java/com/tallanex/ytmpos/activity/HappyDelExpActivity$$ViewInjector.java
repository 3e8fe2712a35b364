/*
 * Binds the three views of the terms screen by id: the top bar, the image and the progress bar.
 * reset sets all three back to null, so load callbacks that arrive afterwards can tell the views
 * are gone.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.ResizableImageView;
import com.tallanex.ytmpos.widget.TopBarView;

public class HappyDelExpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HappyDelExpActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = (ResizableImageView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = (ProgressBar) view;
  }

  public static void reset(HappyDelExpActivity target) {
    target.mTopBar = null;
    target.iv_pic = null;
    target.pb_loading = null;
  }
}
