/*
 * Binds the gas card screen's views into the activity's fields by id and wires the next button's
 * clicks to the activity's next method. reset sets the same six fields back to null so the
 * activity stops holding those views.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class GasCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GasCardActivity target, Object source) {
    View view;
    // findRequiredView looks the id up in source; the text names the field, so a missing view
    // throws with a message saying which one.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.gas_money, "field 'mGas_money'");
    target.mGas_money = (EditText) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.gasCardOne, "field 'mGasCardOne'");
    target.mGasCardOne = (EditText) view;
    view = finder.findRequiredView(source, R.id.gasCardTwo, "field 'mGasCardTwo'");
    target.mGasCardTwo = (EditText) view;
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'mnextBtn' and method 'next'");
    target.mnextBtn = (Button) view;
    // The listener passes the tapped view on to target.next, so the activity's input checks run on
    // every click.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.next(p0);
        }
      });
  }

  public static void reset(GasCardActivity target) {
    target.mTopBar = null;
    target.mGas_money = null;
    target.mPhone = null;
    target.mGasCardOne = null;
    target.mGasCardTwo = null;
    target.mnextBtn = null;
  }
}
