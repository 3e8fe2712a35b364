/*
 * Binds the views of ShopActivity's layout to the activity's fields and wires three click targets.
 * inject looks up each id in source through the finder, casts the view to the field's type and
 * stores it on target. For the cart, settlement and rate-selection views it also sets a listener
 * that calls the matching method on target. reset later nulls the stored view fields.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.XListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ShopActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopActivity target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error, and the quoted text names the field or
    // method the lookup was for in that error.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.iv_stroe_img, "field 'miv_stroe_img'");
    target.miv_stroe_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'mtv_store_name'");
    target.mtv_store_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_business, "field 'tv_business'");
    target.tv_business = (TextView) view;
    view = finder.findRequiredView(source, R.id.red_point, "field 'red_point'");
    target.red_point = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.goods_money, "field 'goods_money'");
    target.goods_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_num, "field 'mgoods_num'");
    target.mgoods_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_goods_money, "field 'medt_goods_money'");
    target.medt_goods_money = (EditText) view;
    view = finder.findRequiredView(source, R.id.spinner_rate, "field 'mSpinner_rate'");
    target.mSpinner_rate = (Spinner) view;
    view = finder.findRequiredView(source, R.id.goods_list, "field 'mgoods_list'");
    target.mgoods_list = (XListView) view;
    view = finder.findRequiredView(source, R.id.shopping_cart, "field 'mshopping_cart' and method 'shoppingCart'");
    target.mshopping_cart = (Button) view;
    // The anonymous listener captures target, which is why the parameter is final; each click goes
    // straight to the activity's method.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.shoppingCart();
        }
      });
    view = finder.findRequiredView(source, R.id.settlement, "field 'mSettlement' and method 'settlement'");
    target.mSettlement = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.settlement();
        }
      });
    // select_rate gets a listener but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.select_rate, "method 'toSelect'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toSelect();
        }
      });
  }

  /**
   * reset clears only field references; the listeners set in inject stay on their views.
   */
  public static void reset(ShopActivity target) {
    target.mTopBar = null;
    target.miv_stroe_img = null;
    target.mtv_store_name = null;
    target.tv_business = null;
    target.red_point = null;
    target.goods_money = null;
    target.mgoods_num = null;
    target.medt_goods_money = null;
    target.mSpinner_rate = null;
    target.mgoods_list = null;
    target.mshopping_cart = null;
    target.mSettlement = null;
  }
}
