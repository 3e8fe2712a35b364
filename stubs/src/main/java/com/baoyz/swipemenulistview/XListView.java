// Stand-in for XListView of the SwipeMenuListView library (com.baoyz.swipemenulistview): a list whose header row refreshes when pulled down and whose footer loads more.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The header here is a single line of text that is shown or hidden, where the library's XListView
 * stretches a header with an arrow and a spinner as the finger pulls; this stub also has no
 * setPullRefreshEnable.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private final float pullDistance;
    private IXListViewListener listener;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime;
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
        header = label(context);
        header.setVisibility(GONE);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(header, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addHeaderView(frame, null, false);
        footer = label(context);
        footer.setText("查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private static TextView label(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(0, pad, 0, pad);
        return t;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && !pullLoad) {
            addFooterView(footer, null, false);
        } else if (!enable && pullLoad) {
            removeFooterView(footer);
        }
        pullLoad = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void showHeader(String text) {
        header.setText(refreshTime == null ? text : text + "\n最近更新：" + refreshTime);
        header.setVisibility(VISIBLE);
    }

    private void startLoadMore() {
        if (!loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean atBottom() {
        return getChildCount() == 0 || getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && dy > 0 && atTop()) {
                    showHeader(dy > pullDistance ? "松开刷新数据" : "下拉刷新");
                } else if (pullLoad && !loading && dy < 0 && atBottom()) {
                    footer.setText(-dy > pullDistance ? "松开载入更多" : "查看更多");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!refreshing && dy > pullDistance && atTop()) {
                    refreshing = true;
                    showHeader("正在加载...");
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                if (pullLoad && -dy > pullDistance && atBottom()) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
