/*
 * Looks up the scan-pay page's top bar, amount text and QR-code image in the inflated layout and
 * assigns them to the activity. Any missing id makes the lookup fail. The reset method nulls all
 * three fields when the activity no longer needs them.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ScanPayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ScanPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;

    view = finder.findRequiredView(source, R.id.wxprice, "field 'mwxMoney'");
    target.mwxMoney = (TextView) view;

    view = finder.findRequiredView(source, R.id.iv_QrCode, "field 'mIvQrCode'");
    target.mIvQrCode = (ImageView) view;

  }

  public static void reset(ScanPayActivity target) {
    target.mTopBar = null;
    target.mwxMoney = null;
    target.mIvQrCode = null;

  }
}
