/*
 * Pages registered with add sit in one static list shared by the whole app; close finishes each
 * one not already finishing, empties the list, and then finishes the non-null page it was given,
 * so the next flow starts with an empty list.
 */
package com.tallanex.ytmpos.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组流程页面：登记后可一起关闭
 */
public class CloseActivity {

	private static List<Activity> activityList = new ArrayList<Activity>();

	public static void add(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有已登记的页面和当前页面
	 */
	public static void close(Activity current) {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		if (current != null && !current.isFinishing()) {
			current.finish();
		}
	}
}
