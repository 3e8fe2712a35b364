/*
 * Binds the card-entry screen's views to fields of an AddCardActivity and routes clicks on three
 * of them to its methods. inject looks up each view by id through the supplied finder, casts it to
 * the field's type and stores it. For the area row, the card-name row and the save button, it also
 * attaches a click listener. reset clears the same fields again.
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

public class AddCardActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids makes ButterKnife
   * throw; the quoted description names the field and method in that error. target is final so the
   * anonymous listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.AddCardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mtv_name'");
    target.mtv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.bank_name, "field 'mBank_name'");
    target.mBank_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.cardNumOne, "field 'mCardNumOne'");
    target.mCardNumOne = (EditText) view;
    view = finder.findRequiredView(source, R.id.cardNumTwo, "field 'mCardNumTwo'");
    target.mCardNumTwo = (EditText) view;
    view = finder.findRequiredView(source, R.id.area_province, "field 'mArea_province'");
    target.mArea_province = (TextView) view;
    view = finder.findRequiredView(source, R.id.area_city, "field 'mArea_city'");
    target.mArea_city = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_area, "field 'mlayout_area' and method 'area'");
    target.mlayout_area = (RelativeLayout) view;
    // The clicked view p0 is ignored; the listener only forwards to target.area(), so the handler
    // needs no arguments.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.area();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_cardname, "field 'mlayout_cardname' and method 'cardNameList'");
    target.mlayout_cardname = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.cardNameList();
        }
      });
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'msaveBtn' and method 'save'");
    target.msaveBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
    view = finder.findRequiredView(source, R.id.bank_phone, "field 'bank_phone'");
    target.bank_phone = (EditText) view;
  }

  /**
   * Nulls exactly the eleven fields inject assigns. The click listeners set on the views
   * themselves are left in place.
   */
  public static void reset(com.tallanex.ytmpos.activity.AddCardActivity target) {
    target.mTopBar = null;
    target.mtv_name = null;
    target.mBank_name = null;
    target.mCardNumOne = null;
    target.mCardNumTwo = null;
    target.mArea_province = null;
    target.mArea_city = null;
    target.mlayout_area = null;
    target.mlayout_cardname = null;
    target.msaveBtn = null;
    target.bank_phone = null;
  }
}
