/*
 * Binds the activity's views by hand. inject looks up each required view by id in the source,
 * casts it to the field's type and stores it on the target, then wires clicks on the two clickable
 * views to target methods. reset clears the same seven fields.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.ResizableImageView;
import com.tallanex.ytmpos.widget.TopBarView;

public class NewHappyDeliverActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.NewHappyDeliverActivity target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is not in the source, so every
    // bound view must exist in the layout.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.checkBox, "field 'mCheckBox'");
    target.mCheckBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_arguement, "field 'tv_arguement' and method 'arguement'");
    target.tv_arguement = (TextView) view;
    // The target parameter is final so these anonymous listeners can capture it, and each tap
    // calls straight into the activity.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.arguement();
        }
      });
    view = finder.findRequiredView(source, R.id.PayBtn, "field 'PayBtn' and method 'setPayBtn'");
    target.PayBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.setPayBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'iv_banner'");
    target.iv_banner = (ResizableImageView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.iv_content, "field 'iv_content'");
    target.iv_content = (ResizableImageView) view;
  }

  /**
   * Sets each field back to null; rl_left is not among them.
   */
  public static void reset(com.tallanex.ytmpos.activity.NewHappyDeliverActivity target) {
    target.mTopBar = null;
    target.mCheckBox = null;
    target.tv_arguement = null;
    target.PayBtn = null;
    target.iv_banner = null;
    target.pb_loading = null;
    target.iv_content = null;
  }
}
