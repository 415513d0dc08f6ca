/*
 * Builds C, W, RGB and mode control packets for a colour light, using the same keys as the
 * ColorTemp helpers in JsonBaseDevice.
 */
package com.dradafen.iot.manager.protocol.device;

import java.util.HashMap;
import java.util.Map;

public class JsonDeviceColorLight extends JsonBaseDevice {

    public static String setC(int did, int c) {
        Map<String, String> map = new HashMap<>();
        map.put("setc", String.valueOf(c));
        return control(did, map);
    }

    public static String setW(int did, int w) {
        Map<String, String> map = new HashMap<>();
        map.put("setw", String.valueOf(w));
        return control(did, map);
    }

    public static String setColor(int did, int rgb) {
        Map<String, String> map = new HashMap<>();
        // The packed colour int is sent in decimal, so an opaque colour is negative.
        map.put("setrgb", String.valueOf(rgb));
        return control(did, map);
    }

    public static String setMode(int did, int mode) {
        Map<String, String> map = new HashMap<>();
        map.put("set_mode", String.valueOf(mode));
        return control(did, map);
    }
}
