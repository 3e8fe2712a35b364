/*
 * Binds the views of OtherModelActivity's layout to its fields and sends pay-button clicks to
 * setPayBtn. inject looks up each id through the Finder, casts the view to the field's type and
 * stores it, so it has to run after the activity's layout is set. The description string given to
 * findRequiredView names the field, and the method where there is one, for the error raised when
 * an id is absent. reset clears the same eight fields that inject fills.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.ResizableImageView;
import com.tallanex.ytmpos.widget.TopBarView;

public class OtherModelActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OtherModelActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'iv_banner'");
    target.iv_banner = (ResizableImageView) view;
    view = finder.findRequiredView(source, R.id.iv_content, "field 'iv_content'");
    target.iv_content = (ResizableImageView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.money, "field 'money_text'");
    target.money_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) view;
    // One lookup serves both the payBtn field and its click listener, so the listener is attached
    // to the same view the field holds.
    view = finder.findRequiredView(source, R.id.PayBtn, "field 'payBtn' and method 'setPayBtn'");
    target.payBtn = (Button) view;
    // target is final so this anonymous listener can capture it, and each click is forwarded to
    // setPayBtn.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPayBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.pay_layout, "field 'pay_layout'");
    target.pay_layout = (RelativeLayout) view;
  }

  /**
   * Only the field references are cleared; the click listener set in inject stays on the pay
   * button view.
   */
  public static void reset(OtherModelActivity target) {
    target.mTopBar = null;
    target.iv_banner = null;
    target.iv_content = null;
    target.pb_loading = null;
    target.money_text = null;
    target.listView = null;
    target.payBtn = null;
    target.pay_layout = null;
  }
}
