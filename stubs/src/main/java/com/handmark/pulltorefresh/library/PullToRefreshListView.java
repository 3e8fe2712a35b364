// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh): a pull-to-refresh ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    /** Like the library's, the list has a header row of its own, so its rows count from 1. */
    @Override
    protected void addRefreshableView(ListView view) {
        view.addHeaderView(new View(getContext()), null, false);
        super.addRefreshableView(view);
    }
}
