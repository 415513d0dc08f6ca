/*
 * Stand-in for com.telink.sig.mesh.light.parser.OnlineStatusInfoParser of the vendor SIG-mesh SDK
 * (not served by any registry). It reads the online-status report that this stand-in's MeshService
 * sends: byte 0 is the status length L, then per node its address (2 bytes, little-endian), a
 * sequence number (0 when the node is offline) and L status bytes (on/off, lightness in percent).
 */
package com.telink.sig.mesh.light.parser;

import java.util.ArrayList;
import java.util.List;

public class OnlineStatusInfoParser {

    public static OnlineStatusInfoParser create() {
        return new OnlineStatusInfoParser();
    }

    public List<OnlineStatusInfo> parseInfo(byte[] data) {
        List<OnlineStatusInfo> infos = new ArrayList<>();
        if (data == null || data.length == 0) {
            return infos;
        }
        int statusLen = data[0] & 0xFF;
        int index = 1;
        while (index + 3 + statusLen <= data.length) {
            OnlineStatusInfo info = new OnlineStatusInfo();
            info.address = (data[index] & 0xFF) | ((data[index + 1] & 0xFF) << 8);
            info.sn = data[index + 2] & 0xFF;
            info.status = new byte[statusLen];
            System.arraycopy(data, index + 3, info.status, 0, statusLen);
            infos.add(info);
            index += 3 + statusLen;
        }
        return infos;
    }

    public static class OnlineStatusInfo {
        public int address;
        public int sn;
        public byte[] status;
    }
}
