/*
 * Binds CommentDialog's views from source by id and routes their events to the dialog. Clicks on
 * the negative button go to negative(), list item clicks go to setOnItemClick with all four
 * arguments, and the title view is stored in mtv_title. reset clears the three fields again.
 */
package com.tallanex.ytmpos.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;

public class CommentDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentDialog target,
      Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent, so the layout must
    // contain all three views.
    view = finder.findRequiredView(source, R.id.negative, "field 'mnegative' and method 'negative'");
    target.mnegative = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(
      View p0
) {
          target.negative();
        }
      });
    view = finder.findRequiredView(source, R.id.lv, "field 'mlv' and method 'setOnItemClick'");
    target.mlv = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.setOnItemClick(
            p0,
            p1,
            p2,
            p3
          );
        }
      }
    );
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mtv_title'");
    target.mtv_title = (TextView) view;
  }

  /**
   * Only the field references are cleared; listeners already set on the views stay attached.
   */
  public static void reset(CommentDialog target) {
    target.mnegative = null;
    target.mlv = null;
    target.mtv_title = null;
  }
}
