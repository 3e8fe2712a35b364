// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh): a pull-to-refresh ExpandableListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context) {
        // The list is built without the XML attributes, unlike the library, which passes them on
        // to the list.
        return new ExpandableListView(context);
    }
}
