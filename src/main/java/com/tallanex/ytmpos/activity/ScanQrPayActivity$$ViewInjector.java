/*
 * Binds the pay-method page's top bar and its WeChat and Alipay radio buttons, and attaches click
 * listeners. A tap on the WeChat row calls wechat, a tap on the Alipay row calls alipay, and the
 * confirm button calls sure. The reset method nulls only the three view fields; the click
 * listeners stay on their views.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ScanQrPayActivity$$ViewInjector {
  /**
   * The parameters are final so the anonymous listeners below can capture target.
   */
  public static void inject(final ButterKnife.Finder finder, final ScanQrPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;

    view = finder.findRequiredView(source, R.id.rb_wechat, "field 'mRbWeChat'");
    target.mRbWeChat = (RadioButton) view;

    view = finder.findRequiredView(source, R.id.rb_alipay, "field 'mRbAlipay'");
    target.mRbAlipay = (RadioButton) view;

    // The listener goes on the surrounding row, so a tap anywhere on it selects WeChat.
    view = finder.findRequiredView(source, R.id.rl_wechat, "method 'wechat'");
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(android.view.View p0) {
            target.wechat(
            );
          }
        });

    view = finder.findRequiredView(source, R.id.rl_alipay, "method 'alipay'");
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(android.view.View p0) {
            target.alipay(
            );
          }
        });

    view = finder.findRequiredView(source, R.id.bt_sure, "method 'sure'");
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override
          public void onClick(android.view.View p0) {
            target.sure(
            );
          }
        });

  }

  /**
   * Listeners are not removed here and keep referring to target for as long as their views live.
   */
  public static void reset(ScanQrPayActivity target) {
    target.mTopBar = null;
    target.mRbWeChat = null;
    target.mRbAlipay = null;

  }
}
