/*
 * Converts an RGB triple to hue, saturation and brightness from the largest and smallest channel:
 * brightness is max/255, saturation is the spread over max, and hue depends on which channel is
 * largest.
 */
package com.manridy.applib.utils;

public class ColorUtils {

    /**
     * RGB (0-255 each) to {hue 0..360, saturation 0..1, brightness 0..1}, the ranges of
     * android.graphics.Color.colorToHSV.
     */
    public static float[] rgb2hsb(int r, int g, int b) {
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        float brightness = max / 255f;
        float saturation = max == 0 ? 0f : (max - min) / (float) max;
        float hue = 0f;
        if (max != min) {
            float delta = max - min;
            if (max == r) {
                // Red largest: (255, 0, 128) gives 60 × (−128/255) ≈ −30.1, which the wrap below
                // turns into 329.9.
                hue = 60f * ((g - b) / delta);
            } else if (max == g) {
                hue = 60f * ((b - r) / delta) + 120f;
            } else {
                hue = 60f * ((r - g) / delta) + 240f;
            }
            if (hue < 0) hue += 360f;
        }
        return new float[]{hue, saturation, brightness};
    }
}
