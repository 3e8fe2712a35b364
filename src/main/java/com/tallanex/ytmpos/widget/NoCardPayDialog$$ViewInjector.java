/*
 * Binds NoCardPayDialog's title view and its two radio buttons to fields. It also attaches click
 * listeners to the rl_wechat, rl_alipay and bt_sure views, which forward to wechat(), alipay() and
 * sure(). Those three clickable views get listeners but no fields. reset nulls only the three
 * bound fields and leaves the listeners in place.
 */
package com.tallanex.ytmpos.widget;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class NoCardPayDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NoCardPayDialog target,
      Object source) {
    View view;
    // Each lookup fails with its description if that id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mtv_title'");
    target.mtv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.rb_wechat, "field 'mRbWeChat'");
    target.mRbWeChat = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_alipay, "field 'mRbAlipay'");
    target.mRbAlipay = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rl_wechat, "method 'wechat'");
    view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(
      View p0
) {
          target.wechat();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_alipay, "method 'alipay'");
    view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(
      View p0
) {
          target.alipay();
        }
      });
    view = finder.findRequiredView(source, R.id.bt_sure, "method 'sure'");
    view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(
      View p0
) {
          target.sure();
        }
      });
  }

  public static void reset(NoCardPayDialog target) {
    target.mtv_title = null;
    target.mRbWeChat = null;
    target.mRbAlipay = null;
  }
}
