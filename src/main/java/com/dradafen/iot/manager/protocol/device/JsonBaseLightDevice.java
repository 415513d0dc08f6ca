/*
 * Adds a light-mode control helper with the mode key as a public constant; AromaLight and
 * LightStrip extend this class.
 */
package com.dradafen.iot.manager.protocol.device;

import java.util.HashMap;
import java.util.Map;

public class JsonBaseLightDevice extends JsonBaseDevice {

    public static final String SET_MODE = "set_mode";

    /**
     * Hides JsonBaseDevice.lightMode and sends the same "set_mode" key.
     */
    public static String lightMode(int did, int mode) {
        Map<String, String> map = new HashMap<>();
        map.put(SET_MODE, "" + mode);
        return control(did, map);
    }
}
