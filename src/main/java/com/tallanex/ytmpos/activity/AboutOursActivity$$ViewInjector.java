/*
 * Binds AboutOursActivity's layout views to its fields and click methods. inject looks up each
 * view by id in source through the finder, casts it to the field's declared type and stores it on
 * target. For clickable ids it also attaches a listener that calls the matching method on target.
 * reset clears the same fields inject filled and leaves the listeners on their views.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class AboutOursActivity$$ViewInjector {
  /**
   * findRequiredView throws rather than returning null when an id is missing, and uses the quoted
   * description in its message, so every id listed here must exist in source. A view of another
   * class makes the cast that follows fail with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.AboutOursActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (com.tallanex.ytmpos.widget.TopBarView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTv_title'");
    target.mTv_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTv_info'");
    target.mTv_info = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_qrcoce, "field 'mIvQrCode'");
    target.mIvQrCode = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rv_username, "field 'mRvUserName'");
    target.mRvUserName = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_share_qrcoce, "field 'mShareQrcoce'");
    target.mShareQrcoce = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.counselor, "field 'mCounselor'");
    target.mCounselor = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_counselor_name, "field 'mTvCounselorName'");
    target.mTvCounselorName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_counselor_mobile_phone, "field 'mTvCounselorMobilePhone'");
    target.mTvCounselorMobilePhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_counselor_phone, "field 'mTvCounselorPhone'");
    target.mTvCounselorPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.info_tv_username, "field 'minfo_tv_username'");
    target.minfo_tv_username = (android.widget.TextView) view;
    // company_phone is both stored in mCompany_phone and made clickable, so the listener below
    // goes on the view just assigned.
    view = finder.findRequiredView(source, R.id.company_phone, "field 'mCompany_phone' and method 'companyPhone'");
    target.mCompany_phone = (android.widget.LinearLayout) view;
    // target is final so the anonymous listeners can capture it; each click ignores the clicked
    // view and forwards to the activity method.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.companyPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_assist, "field 'mAssist'");
    target.mAssist = (android.widget.LinearLayout) view;
    // The four ids from here on are bound only to click methods, not to fields, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.counselor_mobile_phone, "method 'counselorMobilePhone'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.counselorMobilePhone();
        }
      });
    view = finder.findRequiredView(source, R.id.counselor_phone, "method 'counselorPhone'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.counselorPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.change, "method 'change'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.change();
        }
      });
    view = finder.findRequiredView(source, R.id.clear_cache, "method 'clean'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clean();
        }
      });
  }

  /**
   * Nulls exactly the thirteen fields inject assigned; the click listeners stay attached to their
   * views.
   */
  public static void reset(com.tallanex.ytmpos.activity.AboutOursActivity target) {
    target.mTopBar = null;
    target.mTv_title = null;
    target.mTv_info = null;
    target.mIvQrCode = null;
    target.mRvUserName = null;
    target.mShareQrcoce = null;
    target.mCounselor = null;
    target.mTvCounselorName = null;
    target.mTvCounselorMobilePhone = null;
    target.mTvCounselorPhone = null;
    target.minfo_tv_username = null;
    target.mCompany_phone = null;
    target.mAssist = null;
  }
}
