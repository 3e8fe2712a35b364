// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh): the header or footer that shows the pull state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

class LoadingLayout extends TextView implements ILoadingLayout {
    static final int RESET = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private CharSequence pullLabel, releaseLabel, refreshingLabel, lastUpdated;

    LoadingLayout(Context context, CharSequence pullLabel) {
        super(context);
        this.pullLabel = pullLabel;
        releaseLabel = "放开刷新";
        refreshingLabel = "正在加载";
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFF0F0F0);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setState(RESET);
    }

    void setState(int state) {
        if (state == RESET) {
            setVisibility(GONE);
            return;
        }
        CharSequence label = state == PULL ? pullLabel : state == RELEASE ? releaseLabel : refreshingLabel;
        setText(lastUpdated == null ? label : label + "\n" + lastUpdated);
        setVisibility(VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label;
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
