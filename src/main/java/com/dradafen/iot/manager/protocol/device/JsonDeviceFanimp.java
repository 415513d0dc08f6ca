/*
 * Builds light, thermostat, fan speed, reversal and mode control packets, using the same keys as
 * the Warmer and Fan helpers in JsonBaseDevice. Each static method here hides the base method of
 * the same signature, so the packets match whichever class is named.
 */
package com.dradafen.iot.manager.protocol.device;

import java.util.HashMap;
import java.util.Map;

public class JsonDeviceFanimp extends JsonBaseDevice {
    public static String LamOnOff(int did, boolean isOnOff) {
        Map<String, String> map = new HashMap<>();
        map.put("light_ctrl", isOnOff ? "1" : "0");
        return control(did, map);
    }

    public static String mostatOnOff(int did, boolean isOnOff) {
        Map<String, String> map = new HashMap<>();
        map.put("thermostat_ctrl", isOnOff ? "1" : "0");
        return control(did, map);
    }

    public static String fanSpeed(int did, int speed) {
        Map<String, String> map = new HashMap<>();
        map.put("wind_speed", "" + speed);
        return control(did, map);
    }

    public static String fanReversal(int did, boolean isOnOff) {
        Map<String, String> map = new HashMap<>();
        map.put("reversal", isOnOff ? "1" : "0");
        return control(did, map);
    }

    public static String fanMode(int did, int mode) {
        Map<String, String> map = new HashMap<>();
        map.put("mode", "" + mode);
        return control(did, map);
    }
}
