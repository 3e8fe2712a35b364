/*
 * Binds the repayment screen's views to fields of an AddCreditCardNextActivity and makes the next
 * button call its next method. inject finds each view by resource ID in the source and casts it;
 * reset clears all seven fields to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class AddCreditCardNextActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddCreditCardNextActivity target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these IDs makes injection fail with the
    // quoted field description.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.pay_time, "field 'mPay_time'");
    target.mPay_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_name, "field 'mCard_name'");
    target.mCard_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUser_name'");
    target.mUser_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_money, "field 'mEdt_money'");
    target.mEdt_money = (EditText) view;
    view = finder.findRequiredView(source, R.id.card_num, "field 'mCard_num'");
    target.mCard_num = (TextView) view;
    // The listener ignores the clicked view and calls target.next() directly.
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'mnextBtn' and method 'next'");
    target.mnextBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * Clears the same seven fields that inject set; the click listener stays attached to the button.
   */
  public static void reset(AddCreditCardNextActivity target) {
    target.mTopBar = null;
    target.mPay_time = null;
    target.mCard_name = null;
    target.mUser_name = null;
    target.mEdt_money = null;
    target.mCard_num = null;
    target.mnextBtn = null;
  }
}
