/*
 * Binds ManageMoneyActivity's views: it stores the top bar and the paipai image in their fields
 * and attaches click listeners to four more views, each calling the activity method of the same
 * name. reset clears only the two stored fields, because the four clickable views are never kept
 * in fields.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ManageMoneyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ManageMoneyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.paipai_new, "field 'mIvPaiPai'");
    target.mIvPaiPai = (ImageView) view;
    // These four views are looked up only to attach listeners, yet each must still exist in source
    // or findRequiredView fails.
    view = finder.findRequiredView(source, R.id.manage_paipai, "method 'manage_paipai'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        // The listener calls through the final target captured by the anonymous class, ignoring
        // the clicked view p0.
        target.manage_paipai();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_lazycat, "method 'iv_lazycat'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.iv_lazycat();
      }
    });
    view = finder.findRequiredView(source, R.id.hengfengbank, "method 'hengfengbank'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.hengfengbank();
      }
    });
    view = finder.findRequiredView(source, R.id.more, "method 'more'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.more();
      }
    });
  }

  public static void reset(ManageMoneyActivity target) {
    target.mTopBar = null;
    target.mIvPaiPai = null;
  }
}
