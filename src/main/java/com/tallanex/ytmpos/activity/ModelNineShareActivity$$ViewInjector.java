/*
 * Binds the share screen's views to ModelNineShareActivity fields by id and routes the R.id.button
 * click to shareModelNine, while reset nulls the three view fields again. findRequiredView fails
 * with the quoted description when an id is absent from source, so every id here must exist in the
 * inflated layout.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ModelNineShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.ModelNineShareActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topBarView, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrCode'");
    target.ivQrCode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share_bg, "field 'share_bg'");
    target.share_bg = (ImageView) view;
    // The button view is only wired to a click listener and is not stored on the target.
    view = finder.findRequiredView(source, R.id.button, "method 'shareModelNine'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.shareModelNine();
        }
      });
  }

  public static void reset(com.tallanex.ytmpos.activity.ModelNineShareActivity target) {
    target.mTopBar = null;
    target.ivQrCode = null;
    target.share_bg = null;
  }
}
