/*
 * Connects WeChatPayActivity to its layout by looking up views by resource id in the given source
 * and assigning them to the activity's fields. It also attaches click listeners that forward to
 * the activity's handler methods. inject must run after the content view exists, because every
 * lookup is a required one. reset undoes only the field assignments.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class WeChatPayActivity$$ViewInjector {
  /**
   * Each lookup reuses the same local view, so a field assignment or listener must follow its own
   * findRequiredView call before the next one replaces it. target is final so the anonymous
   * listeners can capture it and call back into the activity.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.WeChatPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    // The pay button both fills a field and forwards its clicks, and it passes the clicked view
    // on, since pay uses that view as the anchor for its popup.
    view = finder.findRequiredView(source, R.id.payBtn, "field 'mquickPayBtn' and method 'pay'");
    target.mquickPayBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.pay(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_payMoney, "field 'mPayMoney'");
    target.mPayMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.grid_keyboard, "field 'mGridView'");
    target.mGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'mTv_pay_type'");
    target.mTv_pay_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.repayments_type, "field 'mRepayments_type'");
    target.mRepayments_type = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.radio_retail, "field 'mradio_retail' and method 'radioRetail'");
    target.mradio_retail = (RadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.radioRetail();
        }
      });
    view = finder.findRequiredView(source, R.id.radio_wholesale, "field 'mradio_wholesale' and method 'radioWholesale'");
    target.mradio_wholesale = (RadioButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.radioWholesale();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_keyboard, "field 'mKeyboard'");
    target.mKeyboard = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_pay_keyboard, "field 'mLlPayKeyBoard'");
    target.mLlPayKeyBoard = (LinearLayout) view;
    // The wholesale and retail label texts get listeners but no fields, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.wholesaleText, "method 'superClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.superClick();
        }
      });
    view = finder.findRequiredView(source, R.id.retailText, "method 'commonClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.commonClick();
        }
      });
  }

  /**
   * Nulls every field that inject assigned; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.tallanex.ytmpos.activity.WeChatPayActivity target) {
    target.mTopBar = null;
    target.mquickPayBtn = null;
    target.mPayMoney = null;
    target.mGridView = null;
    target.mTv_pay_type = null;
    target.mRepayments_type = null;
    target.mradio_retail = null;
    target.mradio_wholesale = null;
    target.mKeyboard = null;
    target.mLlPayKeyBoard = null;
  }
}
