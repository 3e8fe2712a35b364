/*
 * Wires the payment screen's views to the activity's fields and click handlers, and clears those
 * fields again. inject looks up each of the thirteen views by resource id, casts it to its field's
 * type and stores it on the target. It hooks three of them to activity methods through click
 * listeners. reset sets the same thirteen fields back to null.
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

public class NoCardPayActivity$$ViewInjector {
  /**
   * source is the object the finder searches for each id. The description string is only used to
   * name the field or method in the error that ButterKnife raises when a required view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final NoCardPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.trade_money, "field 'trade_money'");
    target.trade_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.credit_card_num, "field 'credit_card_num'");
    target.credit_card_num = (EditText) view;
    view = finder.findRequiredView(source, R.id.last_three_num, "field 'last_three_num'");
    target.last_three_num = (EditText) view;
    view = finder.findRequiredView(source, R.id.card_validity, "field 'card_validity'");
    target.card_validity = (EditText) view;
    view = finder.findRequiredView(source, R.id.id_card_num, "field 'id_card_num'");
    target.id_card_num = (EditText) view;
    view = finder.findRequiredView(source, R.id.real_name, "field 'real_name'");
    target.real_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.usernameEdit, "field 'usernameEdit'");
    target.usernameEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.verifiedEdit, "field 'verifiedEdit'");
    target.verifiedEdit = (EditText) view;
    // The card-type row is both stored and made clickable; a tap opens the identity-type dialog
    // through selectIdType.
    view = finder.findRequiredView(source, R.id.rl_card_type, "field 'rl_card_type' and method 'selectIdType'");
    target.rl_card_type = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectIdType();
        }
      });
    // Unlike the other two handlers, onLoginClicked receives the clicked view as its argument.
    view = finder.findRequiredView(source, R.id.verifiedBtn, "field 'verifiedBtn' and method 'onLoginClicked'");
    target.verifiedBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onLoginClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'nextBtn'");
    target.nextBtn = (Button) view;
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

  /**
   * Clears every field that inject set, in the same order, so the activity no longer holds
   * references to the views.
   */
  public static void reset(NoCardPayActivity target) {
    target.mTopBar = null;
    target.trade_money = null;
    target.tv_type = null;
    target.credit_card_num = null;
    target.last_three_num = null;
    target.card_validity = null;
    target.id_card_num = null;
    target.real_name = null;
    target.usernameEdit = null;
    target.verifiedEdit = null;
    target.rl_card_type = null;
    target.verifiedBtn = null;
    target.nextBtn = null;
  }
}
