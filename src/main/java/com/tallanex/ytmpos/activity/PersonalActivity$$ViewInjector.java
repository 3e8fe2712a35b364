/*
 * Connects PersonalActivity to its inflated layout. inject looks up each view by resource id
 * through the given finder, casts it to the type of the matching field and stores it in the
 * activity. It then attaches click listeners that forward taps on the apply button and on the area
 * row to the activity's applicant() and area() methods. reset clears the same fields afterwards.
 * inject has to run once the layout is in place, because every lookup is a required one.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class PersonalActivity$$ViewInjector {
  /**
   * source is the object the finder searches, and target receives the views. Each lookup is
   * required, so a missing id ends injection with a failure that quotes the description string. A
   * view of a different class than its field fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.PersonalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.ll_car, "field 'mllcar'");
    target.mllcar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_house, "field 'mllhouse'");
    target.mllhouse = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_life, "field 'mlllife'");
    target.mlllife = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edt_name, "field 'mEdt_name'");
    target.mEdt_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_id_card, "field 'mEdt_id_card'");
    target.mEdt_id_card = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_contact_way, "field 'mEdt_contact_way'");
    target.mEdt_contact_way = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_house_property, "field 'mEdt_house_property'");
    target.mEdt_house_property = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_house_area, "field 'mEdt_house_area'");
    target.mEdt_house_area = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_house_price, "field 'mEdt_house_price'");
    target.mEdt_house_price = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_repayment_price, "field 'mEdt_repayment_price'");
    target.mEdt_repayment_price = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_car_model, "field 'mEdt_car_model'");
    target.mEdt_car_model = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_car_price, "field 'mEdt_car_price'");
    target.mEdt_car_price = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_car_no, "field 'mEdt_car_no'");
    target.mEdt_car_no = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_life_company, "field 'mEdt_life_company'");
    target.mEdt_life_company = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_life_pay, "field 'mEdt_life_pay'");
    target.mEdt_life_pay = (EditText) view;
    view = finder.findRequiredView(source, R.id.area_province, "field 'marea_province'");
    target.marea_province = (TextView) view;
    view = finder.findRequiredView(source, R.id.area_city, "field 'marea_city'");
    target.marea_city = (TextView) view;
    // The apply button is stored in mApplicant and also given a listener, so one lookup serves
    // both. The listener calls applicant() without looking at which view reported the click.
    view = finder.findRequiredView(source, R.id.applicant, "field 'mApplicant' and method 'applicant'");
    target.mApplicant = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.applicant();
        }
      });
    // The area row is looked up only to hang a listener on it and is not kept in any field, which
    // is why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.layout_area, "method 'area'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.area();
        }
      });
  }

  /**
   * Nulls every field that inject filled, so the activity stops holding the views. The click
   * listeners already attached to the apply button and the area row stay on those views.
   */
  public static void reset(com.tallanex.ytmpos.activity.PersonalActivity target) {
    target.mTopBar = null;
    target.mllcar = null;
    target.mllhouse = null;
    target.mlllife = null;
    target.mEdt_name = null;
    target.mEdt_id_card = null;
    target.mEdt_contact_way = null;
    target.mEdt_house_property = null;
    target.mEdt_house_area = null;
    target.mEdt_house_price = null;
    target.mEdt_repayment_price = null;
    target.mEdt_car_model = null;
    target.mEdt_car_price = null;
    target.mEdt_car_no = null;
    target.mEdt_life_company = null;
    target.mEdt_life_pay = null;
    target.marea_province = null;
    target.marea_city = null;
    target.mApplicant = null;
  }
}
