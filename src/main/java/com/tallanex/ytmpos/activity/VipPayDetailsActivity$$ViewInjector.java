/*
 * Binds the VIP payment-details screen onto a VipPayDetailsActivity. inject looks up each view by
 * id, casts it into the matching field and hooks click listeners, so rl_298, rl_498 and nextBtn
 * call the activity methods of the same names. The two option rows are both stored and clickable,
 * while nextBtn is only clickable. reset nulls the six view fields but leaves the listeners
 * attached.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class VipPayDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.VipPayDetailsActivity target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when an id is missing, and the quoted text
    // names the field or method in that failure; a wrong view type makes the cast throw.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.balance_dot, "field 'mIvBalance'");
    target.mIvBalance = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_298, "field 'rl_298' and method 'rl_298'");
    target.rl_298 = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.rl_298();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_498, "field 'rl_498' and method 'rl_498'");
    target.rl_498 = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.rl_498();
        }
      });
    // The dot images are bound after the rows' listeners are set. This is harmless because those
    // listeners only run on a tap, after inject has returned and both dot fields are filled.
    view = finder.findRequiredView(source, R.id.iv_298_dot, "field 'iv_298_dot'");
    target.iv_298_dot = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_498_dot, "field 'iv_498_dot'");
    target.iv_498_dot = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nextBtn, "method 'nextBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.nextBtn();
        }
      });
  }

  public static void reset(com.tallanex.ytmpos.activity.VipPayDetailsActivity target) {
    target.mTopBar = null;
    target.mIvBalance = null;
    target.rl_298 = null;
    target.rl_498 = null;
    target.iv_298_dot = null;
    target.iv_498_dot = null;
  }
}
