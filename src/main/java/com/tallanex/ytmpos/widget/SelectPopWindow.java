/*
 * A bottom popup holding two buttons that both report to the caller's click listener, which tells
 * them apart by view id. It spans the screen width and takes its height from the activity window's
 * layout attributes. It dismisses itself when a touch is released above the pop_layout panel.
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

public class SelectPopWindow extends PopupWindow{

	private Button select_pic, take_pic;
	private View mMenuView;

	public SelectPopWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.pop_window, null);

		select_pic = (Button) mMenuView.findViewById(R.id.select_pic);
		take_pic = (Button) mMenuView.findViewById(R.id.take_pic);

		// The popup does not dismiss itself on these clicks; that is left to the shared listener.
		select_pic.setOnClickListener(itemsOnClick);
		take_pic.setOnClickListener(itemsOnClick);
		
		//设置SelectPopWindow的View
		this.setContentView(mMenuView);
		//设置SelectPopWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置SelectPopWindow弹出窗体的高
		int view_height = context.getWindow().getAttributes().height;
		this.setHeight(view_height);
		//设置SelectPopWindow弹出窗体可点击
		this.setFocusable(true);
		//设置SelectPopWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x66000000);
		//设置SelectPopWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Example: with pop_layout's top at 800 px, a release at y 300 dismisses the
				// popup, while one at y 900 keeps it open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				// Returning true consumes every touch on the content view, including downs and
				// moves that never dismiss.
				return true;
			}
		});

	}
}
