/*
 * Keeps a progress value clamped to 0..MAX and draws it as a clockwise arc from 12 o'clock over a
 * grey ring. Touch down and move turn the touch angle into progress and call onProgressChange.
 * Lifting the finger does the same and then calls onProgressChangeEnd. setProgress called from
 * code only redraws and calls no listener.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradafen.iot.R;

/**
 * Ring progress (curtain position) that the user drags around the ring; the listener gets every
 * change and the final value when the finger lifts.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private OnProgressChangeListener mChangeListener;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An 8 dp ring width, shared by both paints.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(ContextCompat.getColor(context, R.color.text_cccccc));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.text_select));
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public void setProgress(int progress) {
        // Clamped: 150 gives 100, and -5 gives 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the centred square by the stroke width keeps the ring inside the view.
        // Example: a 200x300 view at density 2 (stroke 16) gives an oval spanning 16..184 across
        // and 66..234 down.
        float inset = mRingPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        if (size <= 2 * inset) {
            return;
        }
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        mOval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        // A start of -90 is 12 o'clock; progress 25 sweeps 90 degrees to 3 o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mProgressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // While disabled, events are not consumed and progress does not change.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()));
                if (mChangeListener != null) {
                    mChangeListener.onProgressChange(MAX, mProgress);
                }
                // Returning true on down is what lets the move and up events reach this view.
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(progressAt(event.getX(), event.getY()));
                if (mChangeListener != null) {
                    mChangeListener.onProgressChangeEnd(MAX, mProgress);
                }
                return true;
            // Other actions, cancel included, go to View and reach no listener.
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Clockwise angle from 12 o'clock at the touch point, as progress.
     */
    private int progressAt(float x, float y) {
        // atan2 of the x offset over the upward offset gives 0 at 12 o'clock and 90 at 3 o'clock.
        // Example: a touch left of centre gives -90, which is shifted to 270 and becomes progress
        // 75; a touch just left of 12 o'clock rounds up to 100.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (angle < 0) {
            angle += 360;
        }
        return (int) Math.round(angle / 360 * MAX);
    }

    public interface OnProgressChangeListener {
        void onProgressChange(int max, int progress);

        void onProgressChangeEnd(int max, int progress);
    }
}
