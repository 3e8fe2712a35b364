/*
 * Binds the settlement screen's views into the activity's fields and wires four click listeners
 * that forward to the activity's handlers. inject looks up each view by resource id in the given
 * source, casts it to the field's type, and for the settle button, the address row and the two
 * switch images also installs a listener that passes the clicked view to the matching target
 * method. reset clears the same thirteen fields that inject sets, so the activity stops holding
 * those views.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class SettlementDetialActivity$$ViewInjector {
  /**
   * Each quoted description names the field, and the method where there is one, for the error that
   * findRequiredView raises when the id is absent from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.SettlementDetialActivity target, Object source) {
    // One local is reused for every lookup, so a view's listener has to be attached before the
    // next findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.shop_name, "field 'mshop_name'");
    target.mshop_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mtv_price'");
    target.mtv_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_msg, "field 'edt_msg'");
    target.edt_msg = (EditText) view;
    view = finder.findRequiredView(source, R.id.settleBtn, "field 'settleBtn' and method 'settle'");
    target.settleBtn = (Button) view;
    // The anonymous listener captures the final target, so later clicks still reach the activity
    // after inject has returned.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.settle(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_list, "field 'order_list'");
    target.order_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.address_layout, "field 'address_layout' and method 'address_layout'");
    target.address_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.address_layout(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_switch_notification, "field 'rl_switch'");
    target.rl_switch = (RelativeLayout) view;
    // The two switch images act as crossed wires: tapping the visible "open" image calls
    // sendClose, and tapping the "close" image calls sendOpen, which toggles the delivery mode.
    view = finder.findRequiredView(source, R.id.iv_switch_open_notification, "field 'iv_switch_open' and method 'sendClose'");
    target.iv_switch_open = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendClose(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_switch_close_notification, "field 'iv_switch_close' and method 'sendOpen'");
    target.iv_switch_close = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.sendOpen(p0);
        }
      });
  }

  /**
   * Must null exactly the fields inject assigned; a field added to inject but not here would keep
   * its view referenced.
   */
  public static void reset(com.tallanex.ytmpos.activity.SettlementDetialActivity target) {
    target.mTopBar = null;
    target.mshop_name = null;
    target.mtv_price = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.edt_msg = null;
    target.settleBtn = null;
    target.tv_address = null;
    target.order_list = null;
    target.address_layout = null;
    target.rl_switch = null;
    target.iv_switch_open = null;
    target.iv_switch_close = null;
  }
}
