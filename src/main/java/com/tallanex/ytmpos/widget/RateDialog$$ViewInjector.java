/*
 * Binds RateDialog's views by resource id. inject looks up the four rate radio buttons and stores
 * them in the dialog's package-visible fields. It then attaches click listeners to the confirm
 * button and the four rate rows, each calling the matching dialog method. reset clears the radio
 * button fields again. inject must run after the dialog's content view is set, since every lookup
 * is required.
 */
package com.tallanex.ytmpos.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class RateDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RateDialog target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted binding if the id is absent from the
    // source, so a layout lacking any of these views stops injection.
    view = finder.findRequiredView(source, R.id.radio_rate0, "field 'mRate0'");
    target.mRate0 = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_rate1, "field 'mRate1'");
    target.mRate1 = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_rate2, "field 'mRate2'");
    target.mRate2 = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_rate3, "field 'mRate3'");
    target.mRate3 = (android.widget.RadioButton) view;


    view = finder.findRequiredView(source, R.id.bt_sure, "method 'sure'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
android.view.View p0
        ) {
          target.sure();
        }
      }
    );

    view = finder.findRequiredView(source, R.id.ll_rate0, "method 'rate0'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
android.view.View p0
        ) {
          target.rate0();
        }
      }
    );

    view = finder.findRequiredView(source, R.id.ll_rate1, "method 'rate1'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
android.view.View p0
        ) {
          target.rate1();
        }
      }
    );

    view = finder.findRequiredView(source, R.id.ll_rate2, "method 'rate2'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
android.view.View p0
        ) {
          target.rate2();
        }
      }
    );

    view = finder.findRequiredView(source, R.id.ll_rate3, "method 'rate3'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
android.view.View p0
        ) {
          target.rate3();
        }
      }
    );
  }

  /**
   * Only the four fields are cleared; listeners attached by inject stay on their views.
   */
  public static void reset(RateDialog target) {
    target.mRate0 = null;
    target.mRate1 = null;
    target.mRate2 = null;
    target.mRate3 = null;
  }
}
