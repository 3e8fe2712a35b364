/*
 * Binds ManageAddressActivity's top bar, add-address row and swipe list to their fields, routes a
 * click on the add row to addAddress, and reset nulls all three fields.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ManageAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ManageAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.addAddress, "field 'mAddAddress' and method 'addAddress'");
    target.mAddAddress = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.addAddress();
      }
    });
    // The list is cast straight from the lookup because, unlike the add row, it gets no listener
    // here; the activity attaches its own list listeners in onCreate.
    target.mAddress_list = (SwipeMenuListView) finder.findRequiredView(source, R.id.address_list, "field 'mAddress_list'");
  }

  public static void reset(ManageAddressActivity target) {
    target.mTopBar = null;
    target.mAddAddress = null;
    target.mAddress_list = null;
  }
}
