/*
 * Binds MyStoreActivity's views. inject looks up each view by its id in the given source and
 * stores it in the matching field of the target. It also attaches click listeners that forward to
 * the target's allOrder, manageProducts and store methods. reset clears the same seven fields and
 * leaves the listeners on the views.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class MyStoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.MyStoreActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field or method in that failure. A layout missing any of these ids stops inject at that
    // view.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.allOrder, "field 'mAllOrder' and method 'allOrder'");
    target.mAllOrder = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.allOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.manageProducts, "field 'mManageProducts' and method 'manageProducts'");
    target.mManageProducts = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.manageProducts();
        }
      });
    // The view stored in the field is the same one that gets the click listener that forwards to
    // store.
    view = finder.findRequiredView(source, R.id.updata_stroe_info, "field 'mupdata_stroe_info' and method 'store'");
    target.mupdata_stroe_info = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.store();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_stroe, "field 'miv_stroe'");
    target.miv_stroe = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'mtv_store_name'");
    target.mtv_store_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_business, "field 'tv_business'");
    target.tv_business = (TextView) view;
  }

  public static void reset(com.tallanex.ytmpos.activity.MyStoreActivity target) {
    target.mTopBar = null;
    target.mAllOrder = null;
    target.mManageProducts = null;
    target.mupdata_stroe_info = null;
    target.miv_stroe = null;
    target.mtv_store_name = null;
    target.tv_business = null;
  }
}
