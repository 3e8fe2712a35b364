/*
 * Binds the three view fields of ManageProductsActivity from the given source, each looked up as a
 * required view by resource id. The add-goods layout also gets a click listener that calls
 * addGoods. reset sets the same fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ManageProductsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.ManageProductsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624243, "field 'mTopBar'");
    target.mTopBar = (com.tallanex.ytmpos.widget.TopBarView) view;
    // One lookup serves both the field and the click handler, so a tap on the add-goods layout
    // calls target.addGoods().
    view = finder.findRequiredView(source, 2131624245, "field 'mAddGoods' and method 'addGoods'");
    target.mAddGoods = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addGoods();
        }
      });
    target.mproduct_list = (com.baoyz.swipemenulistview.SwipeMenuListView) finder.findRequiredView(source, 2131624246, "field 'mproduct_list'");
  }

  /**
   * Clears exactly the three fields that inject sets.
   */
  public static void reset(com.tallanex.ytmpos.activity.ManageProductsActivity target) {
    target.mTopBar = null;
    target.mAddGoods = null;
    target.mproduct_list = null;
  }
}
