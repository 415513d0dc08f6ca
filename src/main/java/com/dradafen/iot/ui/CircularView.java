/*
 * Draws a filled circle in the current colour with a thin, faint outline, centred in the view and
 * sized to its smaller side. The colour is set through invalidate(int) or its alias invaliDate,
 * and either one triggers a redraw.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle showing a colour (colour swatches and the picked-colour preview).
 */
public class CircularView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.WHITE;

    public CircularView(Context context) {
        this(context, null);
    }

    public CircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0x1F000000);
        // The outline is 1 dp wide, converted to pixels.
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the colour (RGB; an opaque alpha is added when it has none) and redraws.
     */
    public void invalidate(int color) {
        // Example: 0x00FF0000 becomes 0xFFFF0000, so a colour with zero alpha is always shown
        // opaque.
        mColor = (color & 0xFF000000) == 0 ? (color | 0xFF000000) : color;
        invalidate();
    }

    public void invaliDate(int color) {
        invalidate(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is taken off the radius to keep the outline inside the view; a 40 px
        // view at density 2 gets radius 18.
        float radius = Math.min(cx, cy) - mBorderPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        mPaint.setColor(mColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        canvas.drawCircle(cx, cy, radius, mBorderPaint);
    }
}
