/*
 * Binds the area dialog layout's confirm button, back button and title text to AreaDialog's
 * fields, casting each view found to its type. Clicks on the two buttons are routed to sure and
 * back. reset sets all three fields back to null and leaves the listeners in place.
 */
package com.tallanex.ytmpos.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class AreaDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AreaDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sure, "field 'mSure' and method 'sure'");
    target.mSure = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.sure();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0) {
          target.back();
        }
      });
    // The title view gets no click binding; AreaDialog only sets its text.
    view = finder.findRequiredView(source, R.id.textView1, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
  }

  public static void reset(AreaDialog target) {
    target.mSure = null;
    target.mBack = null;
    target.mTvTitle = null;
  }
}
