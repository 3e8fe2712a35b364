/*
 * Binds CardNameListActivity's four annotated view fields from a view source and wires the search
 * text view's click to the activity's Search method; reset clears those same fields back to null.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class CardNameListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CardNameListActivity target, Object source) {
    View view;
    // Each lookup passes a label naming the target field, and any bound method, so ButterKnife can
    // report which binding failed when the id is not found.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.et_mer, "field 'etSearch'");
    target.etSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'Search'");
    target.tvSearch = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.Search();
        }
      });
    view = finder.findRequiredView(source, R.id.card_lv, "field 'mCard_lv'");
    target.mCard_lv = (ListView) view;
  }

  public static void reset(CardNameListActivity target) {
    target.mTopBar = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.mCard_lv = null;
  }
}
