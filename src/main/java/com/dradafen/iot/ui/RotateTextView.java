/*
 * Draws its text content rotated 45 degrees around the centre of the view.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RotateTextView extends AppCompatTextView {
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rotation is applied before super.onDraw so the text drawn there comes out rotated;
        // the background is drawn by View.draw before onDraw and stays upright. The pivot uses
        // integer halves, e.g. a 101×40 view pivots at (50, 20).
        canvas.rotate(45,getMeasuredWidth()/2,getMeasuredHeight()/2);
        super.onDraw(canvas);
    }
}
