/*
 * Binds the views of the ad dialog layout to AdPopUpDialog's fields and routes its clicks. inject
 * finds each required view by id in source through the finder and casts it into the matching
 * field. For the close button and the ad image it also sets a click listener that calls
 * popupDismiss or ad. reset sets the same five fields back to null, undoing inject.
 */
package com.tallanex.ytmpos.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class AdPopUpDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdPopUpDialog target, Object source) {
    View view;
    // The last argument describes the binding for the error ButterKnife raises when a required id
    // is absent from source.
    view = finder.findRequiredView(source, R.id.bt_notice_popup_button, "field 'mPopButton' and method 'popupDismiss'");
    target.mPopButton = (Button) view;
    // The anonymous listener holds the final target, so clicks still reach target after reset has
    // cleared its fields.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.popupDismiss();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_ad, "field 'mAd' and method 'ad'");
    target.mAd = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.ad();
        }
      });
    view = finder.findRequiredView(source, R.id.loadingStateProgressBar, "field 'mMetaballView'");
    target.mMetaballView = (MetaballView) view;
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'mTvLoading'");
    target.mTvLoading = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_notice_popup, "field 'mRlnotice_popup'");
    target.mRlnotice_popup = (RelativeLayout) view;
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to the views.
   */
  public static void reset(AdPopUpDialog target) {
    target.mPopButton = null;
    target.mAd = null;
    target.mMetaballView = null;
    target.mTvLoading = null;
    target.mRlnotice_popup = null;
  }
}
