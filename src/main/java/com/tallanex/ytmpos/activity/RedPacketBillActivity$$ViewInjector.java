/*
 * Binds the red packet bill screen's top bar, a radio group with three filter buttons, a
 * placeholder image and a pull-to-refresh list to the activity's fields by id. No listeners are
 * attached here, and reset nulls each of the seven bound fields.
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

public class RedPacketBillActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails naming the field when its id is
   * missing, so the layout must contain all seven ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.RedPacketBillActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.order_radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.radio_share, "field 'radio_share'");
    target.radio_share = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio_get_red, "field 'radio_getRedPacket'");
    target.radio_getRedPacket = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.iv, "field 'miv'");
    target.miv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.radio_consume_red, "field 'radio_consume_red'");
    target.radio_consume_red = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (PullToRefreshListView) view;
  }

  public static void reset(com.tallanex.ytmpos.activity.RedPacketBillActivity target) {
    target.mTopBar = null;
    target.mRadioGroup = null;
    target.radio_share = null;
    target.radio_getRedPacket = null;
    target.miv = null;
    target.radio_consume_red = null;
    target.listView = null;
  }
}
