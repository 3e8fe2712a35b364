/*
 * Binds the add-credit-card screen's views to fields of an AddCreditCardActivity and wires click
 * handlers on the area row, the card-name row and the next button to the activity's area,
 * cardNameList and next methods. inject looks up each view by its resource ID in the given source
 * and casts it to the field's type. reset later sets each of those fields back to null so the
 * activity holds no view references.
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

public class AddCreditCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddCreditCardActivity target, Object source) {
    View view;
    // Each lookup is required: if the ID is absent from the source, ButterKnife fails with the
    // quoted field description, so a layout lacking any of these IDs stops injection.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.cardNumOne, "field 'mCardNumOne'");
    target.mCardNumOne = (EditText) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.area_province, "field 'mArea_province'");
    target.mArea_province = (TextView) view;
    view = finder.findRequiredView(source, R.id.area_city, "field 'mArea_city'");
    target.mArea_city = (TextView) view;
    // This row is stored in a field and also gets a click listener, which calls target.area()
    // without using the clicked view.
    view = finder.findRequiredView(source, R.id.layout_area, "field 'mlayout_area' and method 'area'");
    target.mlayout_area = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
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
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cardNameList();
        }
      });
    view = finder.findRequiredView(source, R.id.bank_name, "field 'mBank_name'");
    target.mBank_name = (TextView) view;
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
   * Nulls the same nine fields that inject sets, while the listeners attached in inject stay on
   * their views.
   */
  public static void reset(AddCreditCardActivity target) {
    target.mTopBar = null;
    target.mCardNumOne = null;
    target.mName = null;
    target.mArea_province = null;
    target.mArea_city = null;
    target.mlayout_area = null;
    target.mlayout_cardname = null;
    target.mBank_name = null;
    target.mnextBtn = null;
  }
}
