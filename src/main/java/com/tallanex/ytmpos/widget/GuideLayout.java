/*
 * A ViewPager whose init installs an adapter that pages through a list of ready-made views
 * supplied by the caller.
 */
package com.tallanex.ytmpos.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页：左右滑动翻看一组页面
 */
public class GuideLayout extends ViewPager {

	public GuideLayout(Context context) {
		super(context);
	}

	public void init(final List<View> views) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page key is the View itself, so an identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = views.get(position);
				// Each view is added as is, so it must not already have a parent; destroyItem
				// removes it so it can be added again.
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
