/*
 * Binds the five views that MyBillActivity declares with InjectView: inject looks each one up by
 * id through the ButterKnife Finder and casts it into the matching field, and reset sets the same
 * five fields back to null. The description string passed with each id names the field in the
 * error ButterKnife raises when that view is not found.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class MyBillActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyBillActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.iv, "field 'miv'");
    target.miv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.billorder_radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.radio_card, "field 'radio_card'");
    target.radio_card = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_no_card, "field 'radio_noCard'");
    target.radio_noCard = (RadioButton) view;
  }

  /**
   * Clears exactly the fields inject set, so the activity holds none of the looked-up views
   * afterwards.
   */
  public static void reset(MyBillActivity target) {
    target.mTopBar = null;
    target.miv = null;
    target.mRadioGroup = null;
    target.radio_card = null;
    target.radio_noCard = null;
  }
}
