package com.dradafen.iot.manager.protocol.device;

import java.util.HashMap;
import java.util.Map;

/**
 * Hides the base light brightness, colour and mode helpers with different keys.
 */
public class JsonDeviceTopLight extends JsonBaseDevice {
    public static String lightBrightness(int did, int brightness) {
        Map<String, String> map = new HashMap<>();
        // Sends "brightness", "cct" and "scene_mode" where JsonBaseDevice uses "set_brightness",
        // "set_cct" and "set_mode".
        map.put("brightness", "" + brightness);
        return control(did, map);
    }

    public static String lightColor(int did, int color) {
        Map<String, String> map = new HashMap<>();
        map.put("cct", "" + color);
        return control(did, map);
    }
    public static String lightMode(int did, int mode) {
        Map<String, String> map = new HashMap<>();
        map.put("scene_mode", "" + mode);
        return control(did, map);
    }
}
