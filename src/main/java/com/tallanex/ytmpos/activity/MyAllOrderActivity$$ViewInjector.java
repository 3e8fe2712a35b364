/*
 * Binds the seven view fields of MyAllOrderActivity to their layout views by id, and clears them
 * again. inject looks up each id through the ButterKnife Finder and casts the view to its field's
 * type. reset sets the same fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class MyAllOrderActivity$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent from source, so the layout must already be set
   * before this runs. The description string names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final MyAllOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.order_radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.radio_unpaid, "field 'radio_unpaid'");
    target.radio_unpaid = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.iv, "field 'miv'");
    target.miv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.radio_obligation, "field 'radio_obligation'");
    target.radio_obligation = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_completed, "field 'radio_completed'");
    target.radio_completed = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.order_listView, "field 'order_listView'");
    target.order_listView = (PullToRefreshListView) view;
  }

  /**
   * Drops every reference inject set, so the activity no longer holds its views.
   */
  public static void reset(MyAllOrderActivity target) {
    target.mTopBar = null;
    target.mRadioGroup = null;
    target.radio_unpaid = null;
    target.miv = null;
    target.radio_obligation = null;
    target.radio_completed = null;
    target.order_listView = null;
  }
}
