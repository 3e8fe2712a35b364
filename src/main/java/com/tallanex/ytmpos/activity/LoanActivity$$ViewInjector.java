/*
 * Binds LoanActivity's top bar and its three loan rows to their fields, and makes a click on each
 * row call houseLoan, carLoan or lifeLoan on the target; reset nulls the four fields again.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class LoanActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoanActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and the method that depend on that view.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.house_loan, "field 'mHouse_load' and method 'houseLoan'");
    target.mHouse_load = (RelativeLayout) view;
    // The anonymous listener keeps a reference to target, which is why that parameter is final;
    // the clicked view p0 is ignored.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.houseLoan();
      }
    });
    view = finder.findRequiredView(source, R.id.car_loan, "field 'mCar_load' and method 'carLoan'");
    target.mCar_load = (RelativeLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.carLoan();
      }
    });
    view = finder.findRequiredView(source, R.id.life_loan, "field 'mLife_load' and method 'lifeLoan'");
    target.mLife_load = (RelativeLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.lifeLoan();
      }
    });
  }

  /**
   * Drops the activity's references to the four views; the click listeners set in inject stay
   * attached to the views themselves.
   */
  public static void reset(LoanActivity target) {
    target.mTopBar = null;
    target.mHouse_load = null;
    target.mCar_load = null;
    target.mLife_load = null;
  }
}
