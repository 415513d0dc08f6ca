/*
 * Builds status, colour, speed and brightness packets for a light strip. getStatus and lightColor
 * hide the base versions with different bodies.
 */
package com.dradafen.iot.manager.protocol.device;

import android.graphics.Color;

import com.manridy.applib.utils.ColorUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class JsonDeviceLightStrip extends JsonBaseLightDevice {
    public static String getStatus(int did) {
        // Passing an empty name list asks in "specific" mode with no names, unlike
        // JsonBaseDevice.getStatus, which asks for "all".
        String[] strings = new String[0];
        return get( did, strings);
    }

    public static String lightColor(int did, int color) {
        Map<String, String> map = new HashMap<>();
        // Color.red, green and blue take the 0-255 channels, ignoring alpha, before conversion to
        // hue, saturation and brightness.
        float[] hsb = ColorUtils.rgb2hsb(Color.red(color),Color.green(color),Color.blue(color));
        // Locale.US keeps "." as the decimal point in the one-decimal strings whatever the device
        // locale.
        map.put("set_hue", String.format(Locale.US, "%.1f",hsb[0]));
        map.put("set_saturation", String.format(Locale.US, "%.1f",hsb[1]));
        map.put("set_brightness", String.format(Locale.US, "%.1f",hsb[2]));
        return control(did, map);
    }

    public static String speed(int did,int speed){
        Map<String, String> map = new HashMap<>();
        map.put("set_speed", "" + speed);
        return control(did, map);
    }

    /**
     * This overload takes a double, so 50.0 is sent as "50.0", while an int argument selects the
     * inherited int version and sends "50".
     */
    public static String lightBrightness(int did, double brightness) {
        Map<String, String> map = new HashMap<>();
        map.put("set_brightness", "" + brightness);
        return control(did, map);
    }
}
