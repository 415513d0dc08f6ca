/*
 * Part of the stand-in for the vendor BLE-light SDK (old Telink SDK, com.telink.bluetooth; not
 * served by any registry). This class has no counterpart in the SDK: it holds the fake lights that
 * the stand-in LightService scans, renames into a mesh, logs in to and controls. A run or a test
 * adds lights here.
 */
package com.telink.bluetooth.light;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class FakeLightNetwork {

    private static final List<Light> LIGHTS = new ArrayList<>();

    private FakeLightNetwork() {
    }

    /**
     * Adds a light in factory state (it answers to the factory name and password of Manufacture).
     */
    public static Light addLight(String mac, int productUUID) {
        Light light = new Light(mac, productUUID);
        synchronized (LIGHTS) {
            LIGHTS.add(light);
        }
        changed();
        return light;
    }

    public static void setInRange(Light light, boolean inRange) {
        light.inRange = inRange;
        changed();
    }

    public static void clear() {
        synchronized (LIGHTS) {
            LIGHTS.clear();
        }
        changed();
    }

    public static List<Light> getLights() {
        synchronized (LIGHTS) {
            return new ArrayList<>(LIGHTS);
        }
    }

    static Light findByMac(String mac) {
        for (Light light : getLights()) {
            if (light.mac.equalsIgnoreCase(mac)) {
                return light;
            }
        }
        return null;
    }

    private static void changed() {
        LightService service = LightService.current;
        if (service != null) {
            service.onNetworkChanged();
        }
    }

    public static final class Light {
        public final String mac;
        public final int productUUID;
        public String firmwareRevision = "V1.0";
        /**
         * A curtain motor instead of a lamp: opcode 0xF2 moves it, its online status reports
         * brightness 1 when open.
         */
        public boolean curtain;
        public volatile boolean inRange = true;
        /**
         * Mesh name and password; null while in factory state.
         */
        public String meshName;
        public String password;
        public int meshAddress;
        public boolean on = true;
        public int brightness = 100;
        public int mode;
        public int color = 0xFFFFFF;
        /**
         * 1 closed, 2 open, 3 stopped.
         */
        public int curtainState = 1;

        Light(String mac, int productUUID) {
            this.mac = mac.toUpperCase(Locale.US);
            this.productUUID = productUUID;
        }

        String currentName() {
            return meshName != null ? meshName : Manufacture.getDefault().getFactoryName();
        }

        String currentPassword() {
            return meshName != null ? password : Manufacture.getDefault().getFactoryPassword();
        }

        boolean member(String name, String pwd) {
            return currentName().equals(name) && currentPassword().equals(pwd);
        }

        synchronized void apply(int opcode, byte[] params) {
            if (params == null || params.length == 0) {
                return;
            }
            switch (opcode) {
                case 0xD0:
                    on = params[0] != 0;
                    break;
                case 0xD2:
                    brightness = params[0] & 0xFF;
                    on = brightness != 0;
                    break;
                case 0xF0:
                    mode = params[0] & 0xFF;
                    break;
                case 0xE2:
                    if (params[0] == 0x04 && params.length >= 4) {
                        color = ((params[1] & 0xFF) << 16) | ((params[2] & 0xFF) << 8) | (params[3] & 0xFF);
                    }
                    break;
                case 0xE3:
                    if (params[0] == 0x01) {
                        // kicked out: back to factory state
                        meshName = null;
                        password = null;
                        meshAddress = 0;
                    }
                    break;
                case 0xF2:
                    curtainState = params[0] & 0xFF;
                    break;
                default:
                    break;
            }
        }

        int reportedBrightness() {
            if (curtain) {
                return curtainState == 2 ? 1 : 0;
            }
            return on ? Math.max(1, brightness) : 0;
        }
    }
}
