/*
 * The same 0..100 slider as BrightnessSeekBar, sharing its createTrack gradient track but with
 * warm-to-cold colours.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * Colour temperature slider 0..100 whose track runs from warm to cold white.
 */
public class CCTSeekBar extends AppCompatSeekBar {

    public CCTSeekBar(Context context) {
        this(context, null);
    }

    public CCTSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        // The shared track differs here only in its two end colours.
        setProgressDrawable(BrightnessSeekBar.createTrack(getResources().getDisplayMetrics().density, 0xFFFFB74D, 0xFFCFE8FF));
    }
}
