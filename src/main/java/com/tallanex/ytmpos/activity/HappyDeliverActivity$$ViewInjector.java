/*
 * Binds the six views of a HappyDeliverActivity to its fields by resource id and wires two of them
 * to click methods on that activity. inject looks up each view in the given source, casts it to
 * the field's type and stores it. reset clears the same six fields so the views can be released.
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

public class HappyDeliverActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the field and any bound method, which the library puts
   * in its error if the id is absent from the source. A successful run leaves every listed field
   * non-null.
   */
  public static void inject(ButterKnife.Finder finder, final HappyDeliverActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.checkBox, "field 'mCheckBox'");
    target.mCheckBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_arguement, "field 'tv_arguement' and method 'arguement'");
    target.tv_arguement = (TextView) view;
    // The listener captures the final target, so each tap on the agreement text calls
    // target.arguement() and ignores the clicked view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.arguement();
        }
      });
    view = finder.findRequiredView(source, R.id.PayBtn, "field 'PayBtn' and method 'setPayBtn'");
    target.PayBtn = (Button) view;
    // A tap on the pay button always reaches setPayBtn(); the checkbox test happens inside that
    // method, not here.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setPayBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'iv_banner'");
    target.iv_banner = (ResizableImageView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pb_loading'");
    target.pb_loading = (ProgressBar) view;
  }

  /**
   * Nulls exactly the fields inject set; no listeners are removed, so any view kept elsewhere
   * still calls back into the target.
   */
  public static void reset(HappyDeliverActivity target) {
    target.mTopBar = null;
    target.mCheckBox = null;
    target.tv_arguement = null;
    target.PayBtn = null;
    target.iv_banner = null;
    target.pb_loading = null;
  }
}
