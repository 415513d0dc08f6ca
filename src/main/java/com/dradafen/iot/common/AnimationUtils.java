package com.dradafen.iot.common;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Rotation animations around the view centre used for loading indicators.
 */
public class AnimationUtils {

    private static final int DEFAULT_DURATION = 1000;

    private AnimationUtils() {
    }

    /**
     * Endless rotation, one turn per second.
     */
    public static Animation getRotateAnimation() {
        return getRotateAnimationInfinite(DEFAULT_DURATION);
    }

    /**
     * One full turn in the given time.
     */
    public static Animation getRotateAnimation(int duration) {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(false);
        return animation;
    }

    /**
     * Endless rotation, one turn per duration milliseconds.
     */
    public static RotateAnimation getRotateAnimationInfinite(int duration) {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        return animation;
    }
}
