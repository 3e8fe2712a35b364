/*
 * Binds PersonalInfoActivity's view fields to the views with matching ids, routes clicks on eight
 * of those views to the activity's handler methods, and later clears the fields again. inject
 * fills all 18 fields and attaches the listeners. reset nulls exactly those 18 fields, which is
 * what lets the activity's NetCotnent.handleResult notice, through a null mtv_money, that the
 * screen has been torn down.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class PersonalInfoActivity$$ViewInjector {
  /**
   * Looks up each view by id in source through finder. Every lookup is required, so the layout
   * must already be set and must contain each id. The quoted text names the field or method that
   * wanted the view, for use when a lookup fails. Each click listener captures the final target
   * and calls one of its no-argument handler methods.
   */
  public static void inject(ButterKnife.Finder finder, final PersonalInfoActivity target, Object source) {
      View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    // Here one view serves both as a field and as a click source, so the same lookup result is
    // stored and then given a listener. Several later blocks repeat this pattern.
    view = finder.findRequiredView(source, R.id.updataPsw, "field 'mUpdataPsw' and method 'updataPsw'");
    target.mUpdataPsw = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.updataPsw();
        }
      });
    // Here the lookup result is cast and assigned in one step because this view only needs a field
    // and has no listener.
    target.minfo_tv_username = (TextView) finder.findRequiredView(source, R.id.info_tv_username, "field 'minfo_tv_username'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mtv_money'");
    target.mtv_money = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_merclevel, "field 'mtv_merclevel'");
    target.mtv_merclevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_no_card, "field 'mRlNoCard'");
    target.mRlNoCard = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_nocard_balance, "field 'mNOCardBalance'");
    target.mNOCardBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.drawings, "field 'mDrawings' and method 'drawing'");
    target.mDrawings = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.drawing();
        }
      });
    view = finder.findRequiredView(source, R.id.myStore, "field 'mMyStore' and method 'store'");
    target.mMyStore = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.store();
        }
      });
    target.state = (TextView) finder.findRequiredView(source, R.id.authentication_state, "field 'state'");
    view = finder.findRequiredView(source, R.id.user_authentication, "field 'muser_authentication' and method 'authentication'");
    target.muser_authentication = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.authentication();
        }
      });
    view = finder.findRequiredView(source, R.id.user_pos, "field 'muser_pos' and method 'pos'");
    target.muser_pos = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.pos();
        }
      });
    view = finder.findRequiredView(source, R.id.user_share, "field 'muser_share' and method 'redPakcetBill'");
    target.muser_share = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.redPakcetBill();
        }
      });
    target.mRedPacked = (TextView) finder.findRequiredView(source, R.id.tv_red_packed, "field 'mRedPacked'");
    view = finder.findRequiredView(source, R.id.rl_personinfo, "field 'rl_personinfo'");
    target.rl_personinfo = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.apply_pos, "field 'apply_pos' and method 'applyPos'");
    target.apply_pos = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.applyPos();
        }
      });
    target.pos_line = (ImageView) finder.findRequiredView(source, R.id.pos_line, "field 'pos_line'");
    view = finder.findRequiredView(source, R.id.apply_line, "field 'apply_line'");
    target.apply_line = (ImageView) view;
    // tv_toDraws is bound only to the toDraws click handler and never stored in a field. That is
    // why reset has no line for it.
    view = finder.findRequiredView(source, R.id.tv_toDraws, "method 'toDraws'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toDraws();
        }
      });
  }

  /**
   * Nulls every field that inject assigned. Listeners stay on the views themselves.
   */
  public static void reset(PersonalInfoActivity target) {
    target.mTopBar = null;
    target.mUpdataPsw = null;
    target.minfo_tv_username = null;
    target.mtv_money = null;
    target.mtv_merclevel = null;
    target.mRlNoCard = null;
    target.mNOCardBalance = null;
    target.mDrawings = null;
    target.mMyStore = null;
    target.state = null;
    target.muser_authentication = null;
    target.muser_pos = null;
    target.muser_share = null;
    target.mRedPacked = null;
    target.rl_personinfo = null;
    target.apply_pos = null;
    target.pos_line = null;
    target.apply_line = null;
  }
}
