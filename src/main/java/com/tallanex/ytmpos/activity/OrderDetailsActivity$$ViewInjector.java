/*
 * Binds the views of an OrderDetailsActivity to its fields and wires its one click handler, so the
 * activity never calls findViewById itself. inject runs once the content view exists, looking each
 * id up in source and casting it to the field's declared widget type. reset clears the same
 * thirteen fields so the views can be released.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class OrderDetailsActivity$$ViewInjector {
  /**
   * Each id must be present in source, since findRequiredView is the only lookup used. The quoted
   * text names the field and is used only in the error raised when the view is missing. Each cast
   * must match the widget type in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final OrderDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.order_state, "field 'order_state'");
    target.order_state = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_num, "field 'order_num'");
    target.order_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_cost, "field 'order_cost'");
    target.order_cost = (TextView) view;
    view = finder.findRequiredView(source, R.id.overbooking_num, "field 'overbooking_num'");
    target.overbooking_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_time, "field 'order_time'");
    target.order_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.fact_price, "field 'fact_price'");
    target.fact_price = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.sendInfo, "field 'sendInfo'");
    target.sendInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_list, "field 'order_list'");
    target.order_list = (ListView) view;
    // This id backs both a field and a handler, so the same view is stored in nextBtn and then
    // given a click listener.
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'nextBtn'");
    target.nextBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Each tap is forwarded to the activity's nextBtn method with the clicked view. The
          // listener holds target, which is why target is declared final.
          target.nextBtn(p0);
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigns. The click listener set on the button is not
   * removed here.
   */
  public static void reset(OrderDetailsActivity target) {
    target.mTopBar = null;
    target.order_state = null;
    target.order_num = null;
    target.order_cost = null;
    target.overbooking_num = null;
    target.order_time = null;
    target.fact_price = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.sendInfo = null;
    target.order_list = null;
    target.nextBtn = null;
  }
}
