/*
 * Builds a full-screen popup from the quit_pop_window layout. Its quit and cancel buttons both
 * report to the one click listener the caller passes, so the caller tells them apart by view id. A
 * touch on the content view that lifts above the top of the pop_layout panel dismisses the popup,
 * and touches below that point are consumed without action.
 */
package com.tallanex.ytmpos.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tallanex.ytmpos.R;

/**
 * 退出登录选项弹框：退出登录、取消，点到弹框外面也关闭
 */
public class SelectPopupWindow extends PopupWindow {

	private View mMenuView;

	public SelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.quit_pop_window, null);
		Button quitBtn = (Button) mMenuView.findViewById(R.id.quitBtn);
		Button cancelBtn = (Button) mMenuView.findViewById(R.id.btn_cancel);
		quitBtn.setOnClickListener(itemsOnClick);
		cancelBtn.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0x66000000));
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top is read again on each touch, so it follows the laid-out position
				// rather than a value cached before layout.
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				// Returning true for every action keeps the rest of the gesture coming to this
				// listener, so the ACTION_UP check is reached.
				return true;
			}
		});
	}
}
