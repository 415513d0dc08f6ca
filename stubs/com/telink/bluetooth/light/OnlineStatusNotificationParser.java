/*
 * Stand-in for com.telink.bluetooth.light.OnlineStatusNotificationParser of the vendor BLE-light SDK
 * (old Telink SDK, not served by any registry). It reads the online-status notification that this
 * stand-in's LightService sends: per light 5 bytes, its mesh address (2, little-endian), a status
 * byte (0 offline, else a sequence number), brightness (0 off) and a reserved byte.
 */
package com.telink.bluetooth.light;

import java.util.ArrayList;
import java.util.List;

public class OnlineStatusNotificationParser {

    public static final int RECORD_LEN = 5;

    public static List<DeviceNotificationInfo> parse(byte[] data) {
        List<DeviceNotificationInfo> infos = new ArrayList<>();
        for (int i = 0; data != null && i + RECORD_LEN <= data.length; i += RECORD_LEN) {
            DeviceNotificationInfo info = new DeviceNotificationInfo();
            info.meshAddress = (data[i] & 0xFF) | ((data[i + 1] & 0xFF) << 8);
            info.status = data[i + 2] & 0xFF;
            info.brightness = data[i + 3] & 0xFF;
            info.reserve = data[i + 4] & 0xFF;
            info.connectionStatus = info.status == 0 ? ConnectionStatus.OFFLINE
                    : info.brightness == 0 ? ConnectionStatus.OFF : ConnectionStatus.ON;
            infos.add(info);
        }
        return infos;
    }

    public static class DeviceNotificationInfo {
        public int meshAddress;
        public int status;
        public int brightness;
        public int reserve;
        public ConnectionStatus connectionStatus;

        @Override
        public String toString() {
            return "{meshAddress=" + meshAddress + ", status=" + status + ", brightness=" + brightness
                    + ", reserve=" + reserve + ", connectionStatus=" + connectionStatus + "}";
        }
    }
}
