/*
 * Binds the views of AddGoodsActivity's layout to its fields and wires two click handlers: the
 * picture view calls updataImage and the save button calls save. inject looks up each id in the
 * given source through the Finder, casts the view to the field's type and assigns it, while reset
 * sets the same seven fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class AddGoodsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.AddGoodsActivity target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here, and the
    // description string names the field or method the Finder reports for the missing view.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.goods_pic, "field 'mGoods_pic' and method 'updataImage'");
    target.mGoods_pic = (ImageView) view;
    // The clicked view is passed on so updataImage can anchor its popup to it.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.updataImage(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edt_goods_name, "field 'mEdt_goods_name'");
    target.mEdt_goods_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.limit_money, "field 'limit_money'");
    target.limit_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.edt_goods_price, "field 'mEdt_goods_price'");
    target.mEdt_goods_price = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_goods_describe, "field 'mEdt_goods_describe'");
    target.mEdt_goods_describe = (EditText) view;
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'mSaveBtn' and method 'save'");
    target.mSaveBtn = (Button) view;
    // save takes no argument, so the clicked view is dropped here.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
  }

  /**
   * The click listeners set in inject stay on the views; only the activity's references are
   * cleared.
   */
  public static void reset(com.tallanex.ytmpos.activity.AddGoodsActivity target) {
    target.mTopBar = null;
    target.mGoods_pic = null;
    target.mEdt_goods_name = null;
    target.limit_money = null;
    target.mEdt_goods_price = null;
    target.mEdt_goods_describe = null;
    target.mSaveBtn = null;
  }
}
