/*
 * Binds PersonPayActivity's views by id and hooks three image buttons to activity methods: the
 * address button to getAddress, search to search, and delete to delete. A single findRequiredView
 * per button serves both the field and the click binding, which is why those descriptions name a
 * field and a method. reset nulls the seven fields but leaves the listeners attached.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class PersonPayActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PersonPayActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
        target.mTopBar = (TopBarView) view;
        view = finder.findRequiredView(source, R.id.phoneNum, "field 'mphoneNum'");
        target.mphoneNum = (EditText) view;
        view = finder.findRequiredView(source, R.id.seach_hestory_list, "field 'mseach_hestory_list'");
        target.mseach_hestory_list = (ListView) view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mtv_name'");
        target.mtv_name = (TextView) view;
        // Each listener calls the activity method with no arguments, so the clicked view is not
        // passed on.
        view = finder.findRequiredView(source, R.id.addressBtn, "field 'maddressBtn' and method 'getAddress'");
        target.maddressBtn = (ImageView) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View p0
            ) {
              target.getAddress(
              );
            }
          });
        view = finder.findRequiredView(source, R.id.search, "field 'msearch' and method 'search'");
        target.msearch = (ImageView) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View p0
            ) {
              target.search(
              );
            }
          });
        // The field and the method are both called delete; Java keeps fields and methods in
        // separate namespaces, so target.delete and target.delete() do not clash.
        view = finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'delete'");
        target.delete = (ImageView) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View p0
            ) {
              target.delete(
              );
            }
          });
    }

    /**
     * Nulls every field that inject set; the three click listeners stay on their views.
     */
    public static void reset(PersonPayActivity target) {
        target.mTopBar = null;
        target.mphoneNum = null;
        target.mseach_hestory_list = null;
        target.mtv_name = null;
        target.maddressBtn = null;
        target.msearch = null;
        target.delete = null;
    }
}
