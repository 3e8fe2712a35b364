/*
 * A WebView that adds a horizontal ProgressBar as a child at its top; callers get it through
 * getProgressbar to update it.
 */
package com.tallanex.ytmpos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的 WebView：进度条贴在页面顶部，由页面的 WebChromeClient 更新
 */
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView lays out its children like an AbsoluteLayout, so these params mean full width, 8
		// px high, at x 0 and y 0.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, 0, 0));
		addView(progressbar);
	}

	public ProgressBar getProgressbar() {
		return progressbar;
	}
}
