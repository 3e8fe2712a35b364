/*
 * Binds the top bar, the circular gauge and the start and end date labels of the happy-deliver
 * screen into the activity by id. A missing view throws with the field's name. reset clears the
 * same four fields, and the activity calls it in onDestroy.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.CircleBar;
import com.tallanex.ytmpos.widget.TopBarView;

public class HappyDelScaleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HappyDelScaleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    view = finder.findRequiredView(source, R.id.circlebar, "field 'circlebar'");
    target.circlebar = (CircleBar) view;
    view = finder.findRequiredView(source, R.id.tv_starttime, "field 'tv_starttime'");
    target.tv_starttime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_endtime, "field 'tv_endtime'");
    target.tv_endtime = (TextView) view;
  }

  public static void reset(HappyDelScaleActivity target) {
    target.mTopBar = null;
    target.circlebar = null;
    target.tv_starttime = null;
    target.tv_endtime = null;
  }
}
