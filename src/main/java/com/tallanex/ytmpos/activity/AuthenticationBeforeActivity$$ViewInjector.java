/*
 * Binds AuthenticationBeforeActivity's sixteen view fields to the views with matching ids in
 * source, and wires three click listeners: the area row calls area(), the bank-name row calls
 * cardNameList() and the next button calls next(). reset nulls the same sixteen fields so the
 * activity drops its view references.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class AuthenticationBeforeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AuthenticationBeforeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.usernameEdit, "field 'mUsernameEdit'");
    target.mUsernameEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.merchantnameEdit, "field 'mMerchantNameEdit'");
    target.mMerchantNameEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.idCardEdit, "field 'mIdCardEdit'");
    // Cast to TextView, not EditText, because the activity declares this field as a TextView.
    target.mIdCardEdit = (TextView) view;
    view = finder.findRequiredView(source, R.id.back_mess, "field 'back_mess'");
    target.back_mess = (TextView) view;
    view = finder.findRequiredView(source, R.id.userIdCard, "field 'mUserIdCardEdit'");
    target.mUserIdCardEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.cardNum, "field 'mCardNum'");
    target.mCardNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.userMileEdt, "field 'mUserMileEdt'");
    target.mUserMileEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.area_province, "field 'mArea_province'");
    target.mArea_province = (TextView) view;
    view = finder.findRequiredView(source, R.id.area_city, "field 'mArea_city'");
    target.mArea_city = (TextView) view;
    // The description names both the field and the method because this one view fills a field and
    // also carries a click handler.
    view = finder.findRequiredView(source, R.id.layout_area, "field 'mlayout_area' and method 'area'");
    target.mlayout_area = (RelativeLayout) view;
    // target is final so the anonymous listener can capture it; each click on the area row is
    // forwarded to area() with no other work.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.area();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_cardname, "field 'mlayout_cardname' and method 'cardNameList'");
    target.mlayout_cardname = (RelativeLayout) view;
    // Same pattern as the area row: a click on the bank-name row only calls cardNameList().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cardNameList();
        }
      });
    view = finder.findRequiredView(source, R.id.bank_name, "field 'mBank_name'");
    target.mBank_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.credit_card, "field 'mCredit_card'");
    target.mCredit_card = (EditText) view;
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'mNextBtn' and method 'next'");
    target.mNextBtn = (Button) view;
    // The next button does nothing here beyond calling next(); all input checks live in the
    // activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
    // Looked up last although declared earlier in the activity; each lookup is independent, so the
    // order has no effect.
    view = finder.findRequiredView(source, R.id.bank_phone, "field 'bank_phone'");
    target.bank_phone = (EditText) view;
  }

  /**
   * Listeners set in inject stay attached to their views; only the activity's field references are
   * cleared.
   */
  public static void reset(AuthenticationBeforeActivity target) {
    target.mTopBar = null;
    target.mUsernameEdit = null;
    target.mMerchantNameEdit = null;
    target.mIdCardEdit = null;
    target.back_mess = null;
    target.mUserIdCardEdit = null;
    target.mCardNum = null;
    target.mUserMileEdt = null;
    target.mArea_province = null;
    target.mArea_city = null;
    target.mlayout_area = null;
    target.mlayout_cardname = null;
    target.mBank_name = null;
    target.mCredit_card = null;
    target.mNextBtn = null;
    target.bank_phone = null;
  }
}
