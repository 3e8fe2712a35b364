/*
 * Binds SignActivity's views and click handlers from its layout: inject looks up each required
 * view by id, casts it into the matching activity field, and wires the confirm and clear buttons
 * to confirmPay and clearSign; reset nulls the view fields once the activity is torn down.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class SignActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.SignActivity target, Object source) {
    View view;
    // Each lookup passes a description of the field or method it serves, which ButterKnife uses to
    // name the missing id when a required view is absent; the single local view variable is reused
    // for every lookup.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.sign_view, "field 'mSignView'");
    target.mSignView = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mtv_money'");
    target.mtv_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirmPayBtn, "field 'confirmPayBtn' and method 'confirmPay'");
    target.confirmPayBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.confirmPay();
        }
      });
    // The clear button has no field, only a click listener, so reset has nothing to null for it.
    view = finder.findRequiredView(source, R.id.clearBtn, "method 'clearSign'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clearSign();
        }
      });
  }

  public static void reset(com.tallanex.ytmpos.activity.SignActivity target) {
    target.mTopBar = null;
    target.mSignView = null;
    target.mtv_money = null;
    target.confirmPayBtn = null;
  }
}
