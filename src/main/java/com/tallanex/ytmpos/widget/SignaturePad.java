/*
 * Records touch gestures into one Path. Each finger-down starts a new sub-path, and moves and the
 * lift add line segments to it. Every handled event redraws the view from that path. The lift
 * calls the listener's onSigned, and clear empties the path and calls onClear. getSignatureBitmap
 * renders the same path onto a new white bitmap, which is kept in signature until Destroy recycles
 * it.
 */
package com.tallanex.ytmpos.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cardholder's signature pad: finger strokes are drawn in black and kept as one path.
 */
public class SignaturePad extends View {

    public interface OnSignedListener {
        void onSigned();

        void onClear();
    }

    private final Path path = new Path();
    private final Paint paint = new Paint();
    private OnSignedListener listener;
    private Bitmap signature;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6f);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                if (listener != null) {
                    listener.onSigned();
                }
                break;
            default:
                // Other actions, such as cancel, are not handled and leave both the path and the
                // view unchanged.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    /** The signature on a white background, the size of the pad. */
    public Bitmap getSignatureBitmap() {
        // Each call makes a new bitmap sized to the laid-out view and stores it for Destroy.
        // createBitmap throws when the width or height is zero, so the pad must be laid out before
        // this is called.
        signature = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(signature);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        return signature;
    }

    public void clear() {
        path.reset();
        invalidate();
        if (listener != null) {
            listener.onClear();
        }
    }

    /** Frees the last signature picture. */
    public void Destroy() {
        if (signature != null) {
            // Once recycled, the bitmap returned earlier can no longer be drawn, so callers must
            // be finished with it before calling this.
            signature.recycle();
            signature = null;
        }
    }
}
