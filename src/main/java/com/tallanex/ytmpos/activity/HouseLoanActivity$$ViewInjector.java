/*
 * Binds the views of a HouseLoanActivity layout to the activity's fields and clears them again.
 * inject looks up each view by id in the source, casts it to the field's type and stores it on the
 * target. It also makes the apply button call target.apply() when clicked. reset sets every field
 * filled by inject back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class HouseLoanActivity$$ViewInjector {
  /**
   * ButterKnife's findRequiredView fails when an id is absent from the source; the quoted text
   * names the field for that error.
   */
  public static void inject(ButterKnife.Finder finder, final HouseLoanActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.order_radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.radio_unpaid, "field 'radio_unpaid'");
    target.radio_unpaid = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_obligation, "field 'radio_obligation'");
    target.radio_obligation = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_completed, "field 'radio_completed'");
    target.radio_completed = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.text_swicher01, "field 'mTextSwicher01'");
    target.mTextSwicher01 = (TextSwitcher) view;
    view = finder.findRequiredView(source, R.id.text_swicher02, "field 'mTextSwicher02'");
    target.mTextSwicher02 = (TextSwitcher) view;
    // This view is both stored in mApplicant and given a click listener, so one lookup serves the
    // field and the apply() handler.
    view = finder.findRequiredView(source, R.id.apply, "field 'mApplicant' and method 'apply'");
    target.mApplicant = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.apply();
        }
      });
    view = finder.findRequiredView(source, R.id.loan_hide, "field 'btnHideButton'");
    target.btnHideButton = (Button) view;
  }

  /**
   * Only the fields are nulled; the click listener set by inject stays on the button.
   */
  public static void reset(HouseLoanActivity target) {
    target.mTopBar = null;
    target.mRadioGroup = null;
    target.radio_unpaid = null;
    target.radio_obligation = null;
    target.radio_completed = null;
    target.mTextSwicher01 = null;
    target.mTextSwicher02 = null;
    target.mApplicant = null;
    target.btnHideButton = null;
  }
}
