/*
 * Sets a 0..100 range and a two-layer gradient track built by createTrack, which CCTSeekBar reuses
 * with other colours.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Brightness slider 0..100 whose track runs from dim to bright.
 */
public class BrightnessSeekBar extends AppCompatSeekBar {

    public BrightnessSeekBar(Context context) {
        this(context, null);
    }

    public BrightnessSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        setProgressDrawable(createTrack(getResources().getDisplayMetrics().density, 0xFF555555, 0xFFFFE9A8));
    }

    /**
     * Rounded gradient track: the full bar dimmed, the progress part in full colour.
     */
    static Drawable createTrack(float density, int startColor, int endColor) {
        // 3 dp converted to pixels, e.g. 6 px at density 2.
        float radius = 3 * density;
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        background.setCornerRadius(radius);
        // An alpha of 90 out of 255 keeps the full track faint behind the progress.
        background.setAlpha(90);
        GradientDrawable progress = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        progress.setCornerRadius(radius);
        // The ClipDrawable shows only the part of the gradient from the start edge up to its
        // level, so the lit part keeps the colours it has at that position on the full bar.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL)});
        // ProgressBar looks up these ids to set the progress layer's level from the progress,
        // while the background layer stays whole.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }
}
