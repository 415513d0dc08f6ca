/*
 * Converts Android colours to and from the mesh HSL text: packHsl prints the three 0..65535 values
 * of packHslIntFromColor as hex, and parseHsl reverses it, with hueToRgb giving each channel from
 * a hue shifted by a third.
 */
package com.dradafen.iot.common;

import android.graphics.Color;

import java.util.Locale;

/**
 * Converts between Android colours and the mesh HSL form: hue, saturation and lightness each
 * scaled to 0..65535 and written as twelve hex digits "hhhhssssllll" (see MeshParseHelper).
 */
public class ColorUtils {

    /**
     * Largest 16-bit value; fractions in 0..1 are scaled by it, so each part fits four hex digits.
     */
    private static final int MAX = 65535;

    private ColorUtils() {
    }

    /**
     * @return {hue, saturation, lightness}, each 0..65535
     */
    public static int[] packHslIntFromColor(int color) {
        float r = Color.red(color) / 255f;
        float g = Color.green(color) / 255f;
        float b = Color.blue(color) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2f;
        float h;
        float s;
        if (max == min) {
            h = 0f;
            s = 0f;
        } else {
            float d = max - min;
            // Saturation divides the spread by the sum or by its complement, depending on which
            // half of the lightness range the colour lies in.
            s = l > 0.5f ? d / (2f - max - min) : d / (max + min);
            if (max == r) {
                // Adding 6 keeps a red-led hue with blue above green positive; after the divide by
                // 6 the hue is a 0..1 fraction of the circle.
                h = (g - b) / d + (g < b ? 6f : 0f);
            } else if (max == g) {
                h = (b - r) / d + 2f;
            } else {
                h = (r - g) / d + 4f;
            }
            h /= 6f;
        }
        // Pure red (255,0,0) gives l 0.5, s 1 and h 0, so {0, 65535, 32768}, printed as
        // 0000ffff8000.
        return new int[]{Math.round(h * MAX), Math.round(s * MAX), Math.round(l * MAX)};
    }

    public static String packHsl(int color) {
        int[] hsl = packHslIntFromColor(color);
        return String.format(Locale.ENGLISH, "%04x%04x%04x", hsl[0], hsl[1], hsl[2]);
    }

    /**
     * @return {red, green, blue} 0..255; black when the text is not twelve hex digits
     */
    public static int[] parseHsl(String hsl) {
        if (hsl == null || hsl.length() < 12) {
            return new int[]{0, 0, 0};
        }
        float h;
        float s;
        float l;
        try {
            h = Integer.parseInt(hsl.substring(0, 4), 16) / (float) MAX;
            s = Integer.parseInt(hsl.substring(4, 8), 16) / (float) MAX;
            l = Integer.parseInt(hsl.substring(8, 12), 16) / (float) MAX;
        } catch (NumberFormatException e) {
            return new int[]{0, 0, 0};
        }
        float r;
        float g;
        float b;
        if (s == 0f) {
            r = g = b = l;
        } else {
            // Reading 0000ffff8000 back gives q of 1 and p near 0; red takes hue 1/3 and returns
            // q, while green and blue end near p, giving {255, 0, 0}.
            float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
            float p = 2 * l - q;
            r = hueToRgb(p, q, h + 1f / 3f);
            g = hueToRgb(p, q, h);
            b = hueToRgb(p, q, h - 1f / 3f);
        }
        return new int[]{Math.round(r * 255), Math.round(g * 255), Math.round(b * 255)};
    }

    private static float hueToRgb(float p, float q, float t) {
        // A hue shifted by a third can fall outside 0..1; wrapping it by one keeps the channel on
        // the circle.
        if (t < 0f) {
            t += 1f;
        }
        if (t > 1f) {
            t -= 1f;
        }
        if (t < 1f / 6f) {
            return p + (q - p) * 6f * t;
        }
        if (t < 1f / 2f) {
            return q;
        }
        if (t < 2f / 3f) {
            return p + (q - p) * (2f / 3f - t) * 6f;
        }
        return p;
    }
}
