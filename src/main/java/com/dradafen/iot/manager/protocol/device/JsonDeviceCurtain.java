/*
 * Declares curtain stop and position helpers that hide the identical ones in JsonBaseDevice.
 */
package com.dradafen.iot.manager.protocol.device;

import java.util.HashMap;
import java.util.Map;

public class JsonDeviceCurtain extends JsonBaseDevice {
    public static String curtainStop(int did) {
        Map<String, String> map = new HashMap<>();
        // The command is signalled by the "stop" key alone; its value is empty.
        map.put("stop", "");
        return control(did, map);
    }

    public static String curtainProgress(int did, int progress) {
        Map<String, String> map = new HashMap<>();
        map.put("fix_to", String.valueOf(progress));
        return control(did, map);
    }
}
