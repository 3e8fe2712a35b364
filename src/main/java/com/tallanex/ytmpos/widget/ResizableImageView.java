/*
 * An ImageView that takes the width it is offered and sets its height from the drawable's aspect
 * ratio.
 */
package com.tallanex.ytmpos.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片宽高比显示的图片：宽度占满，高度随图片等比缩放
 */
public class ResizableImageView extends ImageView {

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		// With no drawable or no intrinsic width (a ColorDrawable reports -1) it measures
		// normally, which also avoids dividing by zero.
		if (d != null && d.getIntrinsicWidth() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Integer math: width 1080 and a 400×300 drawable give 1080 × 300 / 400 = 810; the
			// height spec is ignored.
			int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
