/*
 * Binds the views of the VIP income screen onto a VipIncomeActivity. inject looks up each required
 * view by id in source and casts it into the matching field. It also attaches click listeners that
 * forward taps on the my_victory and share_vip views to the activity methods of the same names.
 * reset clears the six view fields but does not remove the click listeners, so those stay on the
 * views.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class VipIncomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.VipIncomeActivity target, Object source) {
    View view;
    // findRequiredView fails for a missing id rather than returning null, and the quoted text
    // names the field or method in that failure. The cast that follows throws if the layout holds
    // a different view type.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.join_time, "field 'tvJoinTime'");
    target.tvJoinTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.rights_day, "field 'tv_rights'");
    target.tv_rights = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_left_day, "field 'tvLeft'");
    target.tvLeft = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'tvMoney'");
    target.tvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.vip_invite, "field 'vipInvite'");
    target.vipInvite = (TextView) view;
    // These two views are not stored in fields; only their click listeners keep a link to target.
    view = finder.findRequiredView(source, R.id.my_victory, "method 'my_victory'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.my_victory();
        }
      });
    view = finder.findRequiredView(source, R.id.share_vip, "method 'share_vip'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.share_vip();
        }
      });
  }

  public static void reset(com.tallanex.ytmpos.activity.VipIncomeActivity target) {
    target.mTopBar = null;
    target.tvJoinTime = null;
    target.tv_rights = null;
    target.tvLeft = null;
    target.tvMoney = null;
    target.vipInvite = null;
  }
}
