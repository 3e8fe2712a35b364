/*
 * Binds the views of ApplyPosActivity's layout to its fields, wires the save button's click to
 * applyPos, and clears those fields again in reset. inject looks up each view by id in source
 * through ButterKnife's Finder and casts it to the field's type. reset nulls the same thirteen
 * view fields, so the activity no longer holds them.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ApplyPosActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so inject throws if an id is missing, and the quoted text
   * names the field or method in that error. A view of another type fails at its cast with a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.ApplyPosActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.apply_pos, "field 'mApplyPos'");
    target.mApplyPos = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.usernameEdit, "field 'mUserName'");
    target.mUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.userPhoneEdit, "field 'mUserPhone'");
    target.mUserPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_address, "field 'mAddress'");
    target.mAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.info_layout, "field 'info_layout'");
    target.info_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = (TextView) view;
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phone_number'");
    target.phone_number = (TextView) view;
    view = finder.findRequiredView(source, R.id.one_layout, "field 'one_layout'");
    target.one_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.model, "field 'model'");
    target.model = (TextView) view;
    view = finder.findRequiredView(source, R.id.bind_time, "field 'bind_time'");
    target.bind_time = (TextView) view;
    // The save button is looked up only to attach a listener, so no field holds it and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.saveBtn, "method 'applyPos'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // A click calls applyPos, which sends the apply request; the clicked view p0 is ignored.
          target.applyPos();
        }
      });
  }

  /**
   * The click listener on saveBtn stays attached; only the field references are dropped.
   */
  public static void reset(com.tallanex.ytmpos.activity.ApplyPosActivity target) {
    target.mTopBar = null;
    target.mApplyPos = null;
    target.mUserName = null;
    target.mUserPhone = null;
    target.mAddress = null;
    target.info_layout = null;
    target.number = null;
    target.state = null;
    target.name = null;
    target.phone_number = null;
    target.one_layout = null;
    target.model = null;
    target.bind_time = null;
  }
}
