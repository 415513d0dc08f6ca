/*
 * Part of the BGAQRCode stand-in (cn.bingoogolapple.qrcode, not served by any registry): the scan frame drawn
 * over the camera preview, a centred square with a dimmed surround and corner marks.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

/**
 * The frame is a fixed square of two thirds of the shorter side, with no moving scan line.
 * BGAQRCode's ScanBoxView instead animates a scan line and takes its frame's size from attributes.
 */
class ScanBoxView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private final float mCornerLength;
    private final float mCornerSize;

    ScanBoxView(Context context) {
        super(context);
        mCornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mCornerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        mFrame.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x33000000);
        canvas.drawRect(0, 0, w, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        canvas.drawRect(mFrame, mPaint);
        mPaint.setStrokeWidth(mCornerSize);
        float l = mFrame.left;
        float t = mFrame.top;
        float r = mFrame.right;
        float b = mFrame.bottom;
        canvas.drawLine(l, t, l + mCornerLength, t, mPaint);
        canvas.drawLine(l, t, l, t + mCornerLength, mPaint);
        canvas.drawLine(r, t, r - mCornerLength, t, mPaint);
        canvas.drawLine(r, t, r, t + mCornerLength, mPaint);
        canvas.drawLine(l, b, l + mCornerLength, b, mPaint);
        canvas.drawLine(l, b, l, b - mCornerLength, mPaint);
        canvas.drawLine(r, b, r - mCornerLength, b, mPaint);
        canvas.drawLine(r, b, r, b - mCornerLength, mPaint);
    }
}
