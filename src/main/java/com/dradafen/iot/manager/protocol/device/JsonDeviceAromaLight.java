/*
 * Builds colour, saturation and fan-gear control packets for an aroma light. The colour and
 * saturation helpers return both the packet and the hex parameter string they encoded.
 */
package com.dradafen.iot.manager.protocol.device;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class JsonDeviceAromaLight extends JsonBaseLightDevice {
    private static final String SET_SRGBRGB = "set_srgbrgb";
    private static final String SET_GEAR = "set_gear";

    public static Map<String, String> setRGB(int did, int rgb) {
        Map<String, String> map = new HashMap<>();
        // %08x gives eight hex digits of the ARGB int, and substring(2, 8) drops the alpha. The
        // int 64 plus a String concatenates, so 0xFFFF8000 becomes "64FF8000FF8000", with the
        // colour repeated twice. The leading "64" is the same text setSaturation writes for a
        // saturation of 100.
        String rgbS = (64 + (String.format("%08x", rgb).substring(2, 8) + String.format("%08x", rgb).substring(2, 8))).toUpperCase();
        map.put(SET_SRGBRGB, rgbS);
        Map<String, String> result = new HashMap<>();
        // The map holds the packet under "cmd" and the encoded string under "param" so the caller
        // gets both.
        result.put("cmd", control(did, map));
        result.put("param", rgbS);
        return result;
    }

    public static Map<String, String> setSaturation(int did, int saturation , int originRGB) {
        // Saturation is clamped to 0..100, so it always fits the two hex digits below, e.g. 50
        // becomes "32".
        if (saturation > 100) {
            saturation = 100;
        }
        if (saturation < 0) {
            saturation = 0;
        }
        Map<String, String> map = new HashMap<>();
        String satS = String.format("%02x", saturation).toUpperCase();
        String rgbStr = String.format("%08x", originRGB).substring(2, 8).toUpperCase();
        float[] hsb = new float[3];
        Color.colorToHSV(originRGB,hsb);
        // Scales the HSV saturation of the original colour by saturation/100 and keeps hue and
        // value. For pure red FF0000 at 50, the parameter is "32", then "FF0000", then the paler
        // red this produces.
        int color = Color.HSVToColor( new float[]{hsb[0],hsb[1]*saturation/100,hsb[2]});
        String rgbT = String.format("%08x", color).substring(2, 8).toUpperCase();
        map.put(SET_SRGBRGB, satS+rgbStr+rgbT);
        Map<String, String> result = new HashMap<>();
        result.put("cmd", control(did, map));
        result.put("param", satS+rgbStr+rgbT);
        return result;
    }

    public static String setFanGear(int did, int gear) {
        Map<String, String> map = new HashMap<>();
        map.put(SET_GEAR, String.valueOf(gear));
        return control(did, map);
    }
}
