/*
 * Draws three small dots and one larger ball that glides from the first dot to the third and back.
 * Each draw schedules the next one 40 ms later while the view is visible, so the view animates
 * itself.
 */
package com.tallanex.ytmpos.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：一个小球在三个圆点之间来回移动，可见时一直刷新
 */
public class MetaballView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private long mStart = System.currentTimeMillis();

	public MetaballView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#FF1E6EC8"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius fits both the height and a sixth of the width: a 300×60 view gives min(60,
		// 50) / 3 ≈ 16.7.
		float r = Math.min(getHeight(), getWidth() / 6f) / 3f;
		float cy = getHeight() / 2f;
		float step = getWidth() / 4f;
		for (int i = 1; i <= 3; i++) {
			canvas.drawCircle(step * i, cy, r * 0.6f, mPaint);
		}
		double phase = (System.currentTimeMillis() - mStart) % 1500 / 1500.0;
		// (1 - cos) / 2 goes from 0 to 1 and back over each 1500 ms, so x swings from step to 3 ×
		// step and returns.
		float x = step + (float) ((1 - Math.cos(phase * 2 * Math.PI)) / 2) * step * 2;
		canvas.drawCircle(x, cy, r, mPaint);
		if (getVisibility() == VISIBLE) {
			// About 25 redraws a second; the loop stops once the view is hidden and starts again
			// only on another draw.
			postInvalidateDelayed(40);
		}
	}
}
