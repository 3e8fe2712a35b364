/*
 * Binds ModelSixActivity's top bar, two resizable images, progress bar, list and pay button to
 * fields by id, and routes the pay button click to setPayBtn; reset clears all six fields again.
 * Each lookup uses findRequiredView, so a missing id fails during inject with the quoted
 * description.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.ResizableImageView;
import com.tallanex.ytmpos.widget.TopBarView;

public class ModelSixActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.ModelSixActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'iv_banner'");
    target.iv_banner = (ResizableImageView) view;
    view = finder.findRequiredView(source, R.id.iv_content, "field 'iv_content'");
    target.iv_content = (ResizableImageView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) view;
    // The pay button is both stored in payBtn and given the click listener, so a single lookup
    // serves the field and the method.
    view = finder.findRequiredView(source, R.id.PayBtn, "field 'payBtn' and method 'setPayBtn'");
    target.payBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPayBtn();
        }
      });
  }

  /**
   * Must clear the same six fields that inject sets, so any new binding needs a matching null
   * here.
   */
  public static void reset(com.tallanex.ytmpos.activity.ModelSixActivity target) {
    target.mTopBar = null;
    target.iv_banner = null;
    target.iv_content = null;
    target.pb_loading = null;
    target.listView = null;
    target.payBtn = null;
  }
}
