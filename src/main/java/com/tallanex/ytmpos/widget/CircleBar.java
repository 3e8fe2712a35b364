/*
 * Draws a half-ring gauge: a gray upper semicircle with a colored arc over it, a counted number at
 * the center, four counted numbers spaced along the ring, and fixed labels below its left and
 * right ends. Setters store text and restart BarAnimation. Each frame of that animation scales the
 * sweep angle and the five counted numbers from zero toward their targets, then requests a redraw.
 * onDraw paints from those per-frame values. onMeasure must run before drawing, because it sizes
 * the square view and places the arc rectangle that every draw position is taken from.
 */
package com.tallanex.ytmpos.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Toast;

import com.tallanex.ytmpos.R;

public class CircleBar extends View {
    private static final String TAG = "CircleBar";
    BarAnimation anim;
    private Paint mColorWheelPaint;
    private float circleStrokeWidth;
    private float pressExtraStrokeWidth;
    private float mColorWheelRadius;
    private RectF mColorWheelRectangle = new RectF();
    private Paint textPaint;
    private Paint textPaint1;
    private Paint textPaint2;
    private Paint textPaint3;
    private Paint textPaint4;
    /**
     * Field initializers run after the View constructor, so getResources() already has a context
     * here; both colors are resolved once per instance.
     */
    private int mTextColor = getResources().getColor(R.color.white);
    private int mWheelColor = getResources().getColor(R.color.red2);
    private Paint textDesPaint;
    private Paint textDesPaintLeft;
    private Paint mDefaultWheelPaint;
    private String mText;
    private String mText1;
    private String mText2;
    private String mText3;
    private String mText4;
    private String mTextDes;
    private String mTextDesLeft;
    private int mTextSize;
    private int mTextDesSize;
    private int mDistance;
    /**
     * Animation length in milliseconds, passed to setDuration in init.
     */
    private int TIME = 1000;

    public CircleBar(Context context) {
        super(context);
        init(null, 0);

    }

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Converts the fixed dp sizes to pixels through dip2px and builds one Paint per drawn element;
     * the two ring paints share the 75dp stroke, so at density 2.0 the ring is 150px thick.
     */
    private void init(AttributeSet attrs, int defStyle) {
        circleStrokeWidth = dip2px(getContext(), 75);
        pressExtraStrokeWidth = dip2px(getContext(), 2);
        mTextSize = dip2px(getContext(), 16);
        mTextDesSize = dip2px(getContext(), 22);
        mDistance = dip2px(getContext(), 30);
        mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorWheelPaint.setColor(mWheelColor);
        mColorWheelPaint.setStyle(Paint.Style.STROKE);
        mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
        mColorWheelPaint.setStrokeCap(Paint.Cap.BUTT);
        // Gray track that stays drawn underneath the colored arc.
        mDefaultWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDefaultWheelPaint.setColor(getResources().getColor(R.color.gray));
        mDefaultWheelPaint.setStyle(Paint.Style.STROKE);
        mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
        mDefaultWheelPaint.setStrokeCap(Paint.Cap.BUTT);
        textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint1.setColor(mTextColor);
        textPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint1.setTextAlign(Paint.Align.LEFT);
        textPaint1.setTextSize(mTextSize);
        textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint2.setColor(mTextColor);
        textPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint2.setTextAlign(Paint.Align.LEFT);
        textPaint2.setTextSize(mTextSize);
        textPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint3.setColor(mTextColor);
        textPaint3.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint3.setTextAlign(Paint.Align.LEFT);
        textPaint3.setTextSize(mTextSize);
        textPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint4.setColor(mTextColor);
        textPaint4.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint4.setTextAlign(Paint.Align.LEFT);
        textPaint4.setTextSize(mTextSize);
        textDesPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textDesPaint.setColor(getResources().getColor(R.color.red2));
        textDesPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textDesPaint.setTextSize(mTextDesSize);
        textDesPaint.setTextAlign(Paint.Align.LEFT);
        textDesPaintLeft = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textDesPaintLeft.setColor(getResources().getColor(R.color.red2));
        textDesPaintLeft.setStyle(Paint.Style.FILL_AND_STROKE);
        textDesPaintLeft.setTextSize(mTextDesSize);
        textDesPaintLeft.setTextAlign(Paint.Align.LEFT);
        // The center number uses the wheel color at the larger description size.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(mWheelColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(mTextDesSize);
        // Starting values for the labels; BarAnimation parses these strings, so they must stay
        // numeric.
        mText1 = "72";
        mText2 = "144";
        mText3 = "216";
        mText4 = "288";
        mTextDes = "360";
        mTextDesLeft = "0";
        mText = "0";
        // A zero target keeps the colored arc empty until setSweepAngle is called and an animation
        // then runs.
        mSweepAngle = 0;

        // One Animation instance is reused, and each setter restarts it from the beginning.
        anim = new BarAnimation();
        anim.setDuration(TIME);
    }

    private int mCount;
    private int mCount1;
    private int mCount2;
    private int mCount3;
    private int mCount4;
    /**
     * mSweepAngle is the target angle; mSweepAnglePer is the angle for the current frame.
     */
    private float mSweepAngle;
    private float mSweepAnglePer;

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the default circle
        canvas.drawArc(mColorWheelRectangle, -180, 180, false, mDefaultWheelPaint);
        // Both arcs start at -180 degrees, the left end, and run clockwise over the top; the
        // colored one covers mSweepAnglePer degrees, so a target of 180 fills the whole track.
        canvas.drawArc(mColorWheelRectangle, -180, mSweepAnglePer, false, mColorWheelPaint);
        Rect bounds = new Rect();
        String textstr = "" + mCount;
        String textstr1 = "" + mCount1;
        String textstr2 = "" + mCount2;
        String textstr3 = "" + mCount3;
        String textstr4 = "" + mCount4;
        // Each call overwrites bounds, so after the last call it holds the box of mTextDesLeft,
        // and that height is what shifts the center number's baseline.
        textPaint.getTextBounds(textstr, 0, textstr.length(), bounds);
        textPaint1.getTextBounds(textstr1, 0, textstr1.length(), bounds);
        textPaint2.getTextBounds("144", 0, "144".length(), bounds);
        textPaint3.getTextBounds("216", 0, "216".length(), bounds);
        textPaint4.getTextBounds("288", 0, "288".length(), bounds);
        textDesPaint.getTextBounds(mTextDes, 0, mTextDes.length(), bounds);
        textDesPaintLeft.getTextBounds(mTextDesLeft, 0, mTextDesLeft.length(), bounds);
        // Centered by subtracting half the measured text width from the rect center, which is 300
        // in a 600px view.
        canvas.drawText(""+textstr, mColorWheelRectangle.centerX() - textPaint.measureText(textstr) / 2.0f,
                mColorWheelRectangle.centerY() + bounds.height() / 2 - 25,
                textPaint);
        // Label positions are fractions of the rect edges and center: with left 154 and centerY
        // 300, textstr1 lands at (154, 240), textstr2 at (231, 150) and textstr3 at (431.2, 150).
        canvas.drawText(""+textstr1, mColorWheelRectangle.left, mColorWheelRectangle.centerY() * 4f / 5f, textPaint1);
        canvas.drawText(""+textstr2, mColorWheelRectangle.left * 3 / 2f, mColorWheelRectangle.centerY() / 2, textPaint2);
        // Logs the rect's right edge on every draw, so it fires once per animation frame.
        Log.i("tgh", "right" + mColorWheelRectangle.right);
        canvas.drawText(""+textstr3, mColorWheelRectangle.left * 14/5f, mColorWheelRectangle.centerY() / 2, textPaint3);
        // The right-side number is moved left by half its width plus 8px so it sits over the arc
        // end.
        canvas.drawText(""+textstr4, mColorWheelRectangle.right - textPaint4.measureText(textstr4) / 2 - 8f,
                mColorWheelRectangle.centerY() * 4f / 5f, textPaint4);
        // The end labels sit 50px below the center line and are drawn as set, without animation.
        canvas.drawText(mTextDes, mColorWheelRectangle.right +10 - textDesPaint.measureText(mTextDes) /2 -8,
                mColorWheelRectangle.centerY() + 50, textDesPaint);
        canvas.drawText(mTextDesLeft, mColorWheelRectangle.left -10, mColorWheelRectangle.centerY() + 50, textDesPaintLeft);
    }

    /**
     * Takes the smaller side as the square size ww. The arc rectangle is inset by stroke plus
     * extra at the top-left and ends at ww minus that same amount, so mColorWheelRadius holds that
     * far edge coordinate. Example: ww 600, stroke 150 and extra 4 give (154, 154, 446, 446). The
     * stroke is centered on the arc path, so it reaches 75px past that rect.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keep the view square, sized by its smaller side
        int h = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int w2 = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        int ww = Math.min(w2, h);
        setMeasuredDimension(ww, ww);
        mColorWheelRadius = ww - circleStrokeWidth - pressExtraStrokeWidth;
        mColorWheelRectangle.set(circleStrokeWidth + pressExtraStrokeWidth, circleStrokeWidth + pressExtraStrokeWidth, mColorWheelRadius, mColorWheelRadius);
    }

    /**
     * Each press shows mText1 as a short toast on top of the normal pressed-state handling.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            Toast.makeText(getContext(), mText1, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Per-frame callback run by the view's animation, with interpolatedTime going from 0 to 1.
     */
    public class BarAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Intermediate frames scale each target linearly and truncate: with mText "100", time
            // 0.5 gives mCount 50 and time 0.999 gives 99. Text that is not a number throws
            // NumberFormatException here.
            if (interpolatedTime < 1.0f) {
                mSweepAnglePer = mSweepAngle * interpolatedTime;
                mCount = (int) (Float.parseFloat(mText) * interpolatedTime);
                mCount1 = (int) (Float.parseFloat(mText1) * interpolatedTime);
                mCount2 = (int) (Float.parseFloat(mText2) * interpolatedTime);
                mCount3 = (int) (Float.parseFloat(mText3) * interpolatedTime);
                mCount4 = (int) (Float.parseFloat(mText4) * interpolatedTime);
            } else {
                // The last frame sets the exact targets, so truncation cannot leave a number one
                // short.
                mSweepAnglePer = mSweepAngle;
                // The final frame uses Integer.parseInt, so every text, including mText, must be
                // an integer string.
                mCount = Integer.parseInt(mText);
                mCount1 = Integer.parseInt(mText1);
                mCount2 = Integer.parseInt(mText2);
                mCount3 = Integer.parseInt(mText3);
                mCount4 = Integer.parseInt(mText4);
            }
            // Requests a redraw so onDraw picks up this frame's values.
            postInvalidate();
        }
    }
    /**
     * Replays the animation with the current targets without changing any text.
     */
    public void startCustomAnimation() {
        startAnimation(anim);
    }

    public void setText1(String text) {
        mText1 = text;
        startAnimation(anim);
    }

    public void setText2(String text) {
        mText2 = text;
        startAnimation(anim);
    }

    public void setText3(String text) {
        mText3 = text;
        startAnimation(anim);
    }

    public void setText4(String text) {
        mText4 = text;
        startAnimation(anim);
    }

    /**
     * mTextDes is drawn as given, but setting it still restarts the count animation.
     */
    public void setDesText(String text) {
        mTextDes = text;
        startAnimation(anim);
    }

    /**
     * Only textPaint1 and textPaint change; the other labels keep the color set in init.
     */
    public void setTextColor(int color) {
        mTextColor = color;
        textPaint1.setColor(mTextColor);
        textPaint.setColor(mTextColor);
    }

    public void setText(String text) {
        mText = text;
        startAnimation(anim);
    }

    /**
     * Stores the target only; the arc changes when the animation next starts, for example through
     * setText.
     */
    public void setSweepAngle(float sweepAngle) {
        mSweepAngle = sweepAngle;
    }

    /**
     * No redraw is requested, so the new color appears on the next draw.
     */
    public void setWheelColor(int color) {
        mColorWheelPaint.setColor(color);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 75dp at density 1.5 is 112.5,
     * which gives 113.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
