// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh): a list that refreshes when pulled past its top or end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshBase<T extends AbsListView> extends FrameLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    final LoadingLayout startLayout;
    final LoadingLayout endLayout;
    private final T refreshableView;
    private final int touchSlop;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private LoadingLayout pulling;
    private boolean headerShown;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
        startLayout = new LoadingLayout(context, "下拉刷新");
        endLayout = new LoadingLayout(context, "上拉加载");
        refreshableView = createRefreshableView(context);
        refreshableView.setId(android.R.id.list);
        addRefreshableView(refreshableView);
    }

    protected abstract T createRefreshableView(Context context);

    /** The loading layouts show over the top and bottom of the list, which keeps its size. */
    protected void addRefreshableView(T view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(startLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(endLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** True while the start (top) end is the one pulled or refreshing. */
    public boolean isHeaderShown() {
        return headerShown;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) startLayout.setLastUpdatedLabel(label);
                if (includeEnd) endLayout.setLastUpdatedLabel(label);
            }

            public void setPullLabel(CharSequence label) {
                if (includeStart) startLayout.setPullLabel(label);
                if (includeEnd) endLayout.setPullLabel(label);
            }

            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) startLayout.setRefreshingLabel(label);
                if (includeEnd) endLayout.setRefreshingLabel(label);
            }

            public void setReleaseLabel(CharSequence label) {
                if (includeStart) startLayout.setReleaseLabel(label);
                if (includeEnd) endLayout.setReleaseLabel(label);
            }
        };
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        startLayout.setState(LoadingLayout.RESET);
        endLayout.setState(LoadingLayout.RESET);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        refreshableView.setSelection(position);
    }

    private boolean atStart() {
        T v = refreshableView;
        if (v.getCount() == 0 || v.getChildCount() == 0) {
            return true;
        }
        return v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop();
    }

    private boolean atEnd() {
        T v = refreshableView;
        if (v.getCount() == 0 || v.getChildCount() == 0) {
            return true;
        }
        View last = v.getChildAt(v.getChildCount() - 1);
        return v.getLastVisiblePosition() >= v.getCount() - 1 && last.getBottom() <= v.getHeight() - v.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling == null) {
            startPull(ev.getY() - downY);
        }
        return pulling != null;
    }

    private void startPull(float dy) {
        if (dy > touchSlop && atStart()) {
            pulling = startLayout;
        } else if (dy < -touchSlop && mode == Mode.BOTH && atEnd()) {
            pulling = endLayout;
        }
        if (pulling != null) {
            pulling.setState(LoadingLayout.PULL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == null) {
                    startPull(dy);
                } else {
                    pulling.setState(Math.abs(dy) > pullDistance ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != null && Math.abs(dy) > pullDistance && ev.getAction() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    headerShown = pulling == startLayout;
                    pulling.setState(LoadingLayout.REFRESHING);
                    pulling = null;
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (pulling != null) {
                    pulling.setState(LoadingLayout.RESET);
                    pulling = null;
                }
                return true;
        }
        return false;
    }
}
