/*
 * Draws the normal image view content clipped to a circle centred in the view, with a radius of
 * half the smaller side.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView drawn inside a circle (the user's avatar).
 */
public class RoundImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the size is 0, so the image is drawn unclipped.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (radius > 0) {
            // The path is reused but rebuilt on each draw, so it follows size changes.
            mClipPath.reset();
            mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
            // save and restore keep the circular clip from applying to anything drawn after
            // onDraw.
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
