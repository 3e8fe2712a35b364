/*
 * Binds HomeActivity's tab host and radio group by resource id when injected, and clears both
 * fields again on reset.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class HomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = (TabHost) view;
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
  }

  /**
   * Nulls both fields; nothing else on the target is touched.
   */
  public static void reset(HomeActivity target) {
    target.mTabHost = null;
    target.mRadioGroup = null;
  }
}
