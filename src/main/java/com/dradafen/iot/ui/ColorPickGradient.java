package com.dradafen.iot.ui;

/**
 * Colours and stops of the hue bar of the colour pickers, for a LinearGradient: red, yellow, green,
 * cyan, blue, magenta and back to red.
 */
public class ColorPickGradient {

    public static final int[] PICKCOLORBAR_COLORS = new int[]{
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    public static final float[] PICKCOLORBAR_POSITIONS = new float[]{
            0f, 1f / 6, 2f / 6, 3f / 6, 4f / 6, 5f / 6, 1f};

    public ColorPickGradient() {
    }
}
