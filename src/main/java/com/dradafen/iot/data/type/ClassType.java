/*
 * Lists the device classes, each with a display name and its own index that runs 1 to 5. The index
 * is one more than the ordinal, and lookups map it back, using WIFI as the fallback.
 */
package com.dradafen.iot.data.type;

import com.dradafen.iot.manager.pid.ProductChildType;

public enum ClassType {
    // 0
    WIFI("wifi设备", 1),

    // 1
    BLUETOOTH("蓝牙", 2),

    // 2
    CAMERA("摄像头", 3),

    // 3
    RF("红外设备", 4),

    // 4
    GATEWAY("网关", 5);

    private String name;
    private int index;

    private ClassType(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * An index matching no constant, such as 0 or 9, returns WIFI rather than null.
     */
    public static ClassType getType(int index) {
        for (ClassType type : ClassType.values()) {
            if (type.index == index) return type;
        }
        return WIFI;
    }

    /**
     * Only the pid equal to ProductChildType.SOCKET_GATEWAY's index maps to GATEWAY. Every other
     * pid becomes WIFI.
     */
    public static ClassType getTypeForPid(int pid) {
        return pid == ProductChildType.SOCKET_GATEWAY.getIndex() ? ClassType.GATEWAY : ClassType.WIFI;
    }

    @Override
    public String toString() {
        // For CAMERA this gives "3_" followed by its name.
        return index + "_" + name;
    }
}
