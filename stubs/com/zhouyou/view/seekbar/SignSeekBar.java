/*
 * Stand-in for com.zhouyou.view.seekbar.SignSeekBar of SignSeekBar (not served by any registry). A horizontal
 * seek bar from min to max: a track, the part up to the thumb in the second colour, a thumb, and while it is
 * dragged a sign above the thumb with the value. Built without library resources; the layout attributes
 * ssb_min, ssb_max, ssb_progress, ssb_is_float_type, ssb_track_color, ssb_second_track_color and
 * ssb_thumb_color are read by name when present.
 * A drag reports onProgressChanged(fromUser true) while it moves, then getProgressOnActionUp and
 * getProgressOnFinally(fromUser true) when it is released; setProgress reports with fromUser false.
 */
package com.zhouyou.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SignSeekBar extends View {
    private float mMin = 0f;
    private float mMax = 100f;
    private float mProgress;
    private boolean mFloatType;
    private int mTrackColor = 0xFFD7D7D7;
    private int mSecondTrackColor = 0xFF4FB3FE;
    private int mThumbColor = 0xFF4FB3FE;

    private final float mTrackSize;
    private final float mSecondTrackSize;
    private final float mThumbRadius;
    private final float mThumbRadiusOnDrag;
    private final float mSignHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mSignRect = new RectF();
    private boolean mDragging;
    private OnProgressChangedListener mListener;

    public interface OnProgressChangedListener {

        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public SignSeekBar(Context context) {
        this(context, null);
    }

    public SignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackSize = dp(2);
        mSecondTrackSize = dp(4);
        mThumbRadius = dp(8);
        mThumbRadiusOnDrag = dp(11);
        mSignHeight = dp(26);
        if (attrs != null) {
            readAttributes(attrs);
        }
        if (mMax < mMin) {
            float t = mMax;
            mMax = mMin;
            mMin = t;
        }
        mProgress = clamp(mProgress);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(13));
    }

    /**
     * Only attributes written on the view's own tag are seen, as literal strings, so values set
     * through a style are ignored. A reference such as a boolean or dimension resource also falls
     * back to the default here. SignSeekBar reads the same attributes through its styleable, which
     * resolves both.
     */
    private void readAttributes(AttributeSet attrs) {
        boolean progressSet = false;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("ssb_min".equals(name)) {
                mMin = readFloat(attrs, i, mMin);
            } else if ("ssb_max".equals(name)) {
                mMax = readFloat(attrs, i, mMax);
            } else if ("ssb_progress".equals(name)) {
                mProgress = readFloat(attrs, i, mProgress);
                progressSet = true;
            } else if ("ssb_is_float_type".equals(name)) {
                mFloatType = "true".equalsIgnoreCase(attrs.getAttributeValue(i));
            } else if ("ssb_track_color".equals(name)) {
                mTrackColor = readColor(attrs, i, mTrackColor);
            } else if ("ssb_second_track_color".equals(name)) {
                mSecondTrackColor = readColor(attrs, i, mSecondTrackColor);
                mThumbColor = mSecondTrackColor;
            } else if ("ssb_thumb_color".equals(name)) {
                mThumbColor = readColor(attrs, i, mThumbColor);
            }
        }
        if (!progressSet) {
            mProgress = mMin;
        }
    }

    private static float readFloat(AttributeSet attrs, int index, float defValue) {
        try {
            return Float.parseFloat(attrs.getAttributeValue(index));
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    private int readColor(AttributeSet attrs, int index, int defValue) {
        int res = attrs.getAttributeResourceValue(index, 0);
        try {
            if (res != 0) {
                return ContextCompat.getColor(getContext(), res);
            }
            return Color.parseColor(attrs.getAttributeValue(index));
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    public void setProgress(float progress) {
        mProgress = clamp(progress);
        invalidate();
        if (mListener != null) {
            mListener.onProgressChanged(this, getProgressInt(), mProgress, false);
            mListener.getProgressOnFinally(this, getProgressInt(), mProgress, false);
        }
    }

    private int getProgressInt() {
        return Math.round(mProgress);
    }

    private float clamp(float value) {
        return Math.max(mMin, Math.min(mMax, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (getPaddingTop() + getPaddingBottom() + mSignHeight + dp(4) + mThumbRadiusOnDrag * 2);
        setMeasuredDimension(resolveSize((int) dp(180), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadiusOnDrag;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadiusOnDrag;
    }

    private float trackY() {
        // The track sits low enough to leave room for the sign above the thumb.
        float bottom = getHeight() - getPaddingBottom() - mThumbRadiusOnDrag;
        return Math.max(getPaddingTop() + mThumbRadiusOnDrag, bottom);
    }

    private float thumbX() {
        float range = mMax - mMin;
        float fraction = range <= 0 ? 0 : (mProgress - mMin) / range;
        return trackLeft() + (trackRight() - trackLeft()) * fraction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = trackY();
        float x = thumbX();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mTrackSize);
        mPaint.setColor(mTrackColor);
        canvas.drawLine(x, y, trackRight(), y, mPaint);
        mPaint.setStrokeWidth(mSecondTrackSize);
        mPaint.setColor(mSecondTrackColor);
        canvas.drawLine(trackLeft(), y, x, y, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(x, y, mDragging ? mThumbRadiusOnDrag : mThumbRadius, mPaint);
        if (mDragging) {
            String text = mFloatType ? String.valueOf(Math.round(mProgress * 10) / 10f) : String.valueOf(getProgressInt());
            float halfWidth = Math.max(mPaint.measureText(text) / 2 + dp(8), mSignHeight / 2);
            float bottom = y - mThumbRadiusOnDrag - dp(4);
            mSignRect.set(x - halfWidth, bottom - mSignHeight, x + halfWidth, bottom);
            canvas.drawRoundRect(mSignRect, dp(4), dp(4), mPaint);
            mPaint.setColor(Color.WHITE);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(text, x, mSignRect.centerY() - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (!mFloatType) {
                        mProgress = clamp(getProgressInt());
                    }
                    invalidate();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (mListener != null) {
                        mListener.getProgressOnActionUp(this, getProgressInt(), mProgress);
                        mListener.getProgressOnFinally(this, getProgressInt(), mProgress, true);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x) {
        float width = trackRight() - trackLeft();
        float fraction = width <= 0 ? 0 : (x - trackLeft()) / width;
        float progress = clamp(mMin + (mMax - mMin) * Math.max(0f, Math.min(1f, fraction)));
        boolean changed = progress != mProgress;
        mProgress = progress;
        invalidate();
        if (changed && mListener != null) {
            mListener.onProgressChanged(this, getProgressInt(), mProgress, true);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
