/*
 * Binds WeChatPayRepaymentsActivity's view fields to the views found by id in the given source,
 * casting each view to its field's type. It also wires a click on the QR image to target.share().
 * inject must run before the activity touches any of these fields, and reset later sets the same
 * four fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class WeChatPayRepaymentsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.WeChatPayRepaymentsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (com.tallanex.ytmpos.widget.TopBarView) view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = (android.widget.TextView) view;
    // The QR ImageView is both a field and the click target; the listener captures target, so a
    // click calls share() on that activity.
    view = finder.findRequiredView(source, R.id.iv_QrCode, "field 'mIvQrCoce' and method 'share'");
    target.mIvQrCoce = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_payQrCode, "field 'mllPayQrCoce'");
    target.mllPayQrCoce = (android.widget.LinearLayout) view;
  }

  /**
   * Drops the references to all four views so they are not held after the activity is torn down.
   */
  public static void reset(com.tallanex.ytmpos.activity.WeChatPayRepaymentsActivity target) {
    target.mTopBar = null;
    target.mTvMoney = null;
    target.mIvQrCoce = null;
    target.mllPayQrCoce = null;
  }
}
