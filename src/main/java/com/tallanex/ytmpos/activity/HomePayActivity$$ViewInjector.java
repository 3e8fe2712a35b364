/*
 * Binds HomePayActivity's layout views to its fields and click handlers through ButterKnife's
 * Finder, and clears those fields again. inject looks up each id as a required view and casts it
 * to the field's widget type; for six further ids it attaches a click listener that forwards to a
 * no-argument method on the target instead of storing the view. reset nulls the twelve fields that
 * inject assigned.
 */
package com.tallanex.ytmpos.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class HomePayActivity$$ViewInjector {
  /**
   * source is the object the Finder searches for the ids; the activity passes itself when it calls
   * ButterKnife.inject(this) after setContentView. The quoted string names the field or method,
   * and findRequiredView uses it in the error it raises when the id is absent, so a layout without
   * any of these ids fails during injection instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.HomePayActivity target, Object source) {
    View view;
    // Each cast assumes the layout declares this id with a compatible widget type; any other type
    // fails here with a ClassCastException.
    view = finder.findRequiredView(source, R.id.gv_head, "field 'mHeadGridView'");
    target.mHeadGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.gv_onvenience, "field 'mOnvenienceView'");
    target.mOnvenienceView = (GridView) view;
    view = finder.findRequiredView(source, R.id.gv_morepayment, "field 'mMorePayMentView'");
    target.mMorePayMentView = (GridView) view;
    view = finder.findRequiredView(source, R.id.gv_microfinance, "field 'mMicrofinancView'");
    target.mMicrofinancView = (GridView) view;
    view = finder.findRequiredView(source, R.id.gv_miniSNS, "field 'mMiniSNSView'");
    target.mMiniSNSView = (GridView) view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.vp, "field 'vp_home'");
    target.vp_home = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.layout_home, "field 'layout_home'");
    target.layout_home = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sp_home, "field 'sp_home'");
    target.sp_home = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.modelSixLayout, "field 'modelSixLayout'");
    target.modelSixLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.modelNineLayout, "field 'modelNineLayout'");
    target.modelNineLayout = (LinearLayout) view;
    // From here on nothing is stored on the target. Each anonymous listener captures target, which
    // is why the parameter is final, and ignores the clicked view p0.
    view = finder.findRequiredView(source, R.id.share_vip, "method 'shareVip'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.shareVip();
        }
      });
    view = finder.findRequiredView(source, R.id.nine_one, "method 'toNineOne'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toNineOne();
        }
      });
    view = finder.findRequiredView(source, R.id.share_nine, "method 'toShareNine'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toShareNine();
        }
      });
    view = finder.findRequiredView(source, R.id.final_nine, "method 'toShareRecord'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toShareRecord();
        }
      });
    view = finder.findRequiredView(source, R.id.final_vip, "method 'finalVip'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.finalVip();
        }
      });
    view = finder.findRequiredView(source, R.id.apply_vip, "method 'applyVip'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.applyVip();
        }
      });
  }

  /**
   * Only the field bindings are undone; the six click listeners stay on their views and keep a
   * reference to target.
   */
  public static void reset(com.tallanex.ytmpos.activity.HomePayActivity target) {
    target.mHeadGridView = null;
    target.mOnvenienceView = null;
    target.mMorePayMentView = null;
    target.mMicrofinancView = null;
    target.mMiniSNSView = null;
    target.mTopBar = null;
    target.vp_home = null;
    target.layout_home = null;
    target.sp_home = null;
    target.tvAddress = null;
    target.modelSixLayout = null;
    target.modelNineLayout = null;
  }
}
