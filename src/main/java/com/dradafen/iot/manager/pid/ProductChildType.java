/*
 * Lists device subcategories keyed by the six hex digits at PID positions 6–12 (type plus
 * subtype). Each is paired with the class name that PidManager instantiates by reflection for its
 * manifest.
 */
package com.dradafen.iot.manager.pid;

import com.dradafen.iot.manifest.AromaLightManifest;
import com.dradafen.iot.manifest.CWLightManifest;
import com.dradafen.iot.manifest.StripLightManifest;
import com.dradafen.iot.manifest.TopLightManifest;

/**
 * 子分类
 */
public enum ProductChildType {
    /**
     * Wide values such as 0x010002 hold both type and subtype; short ones such as 0x03 match only
     * a child field of "000003".
     */
    SOCKET_TURN(0x010002,"SocketActivity"),//插座
    LIGHT(0x040003,"SocketActivity"),//灯
    LIGHT_TOP(0x040001,TopLightManifest.class.getName()),//灯
    LIGHT_CW(0x040004,CWLightManifest.class.getName()),//灯
    LIGHT_AROMA(0x090002,AromaLightManifest.class.getName()),//灯
    FAN_IMP(0x03,"SocketActivity"),//换气扇
    LIGHT_COLOR(0x04,"SocketActivity"),//彩灯
    SOCKET_GATEWAY(0x05,"SocketActivity"),//网关
    SWITCH(0x07,"SocketActivity"),//开关面板
    CAMERA(0x08,"SocketActivity"),//摄像头
    CURTAIN(0x09,"SocketActivity"),//窗帘
    SWITCH_WALL_WIFI(0x0a,"SocketActivity"),//wifi 墙壁开关
    PANEL_BLE(0x0b,"SocketActivity"),//ble 面板
    LOCK_BLE(0x0c,"SocketActivity"),//ble 门锁
    SOCKET_WALL_WIFI(0x0d,"SocketActivity"),//wifi 墙壁插座
    SWITCH_WALL_BLE(0x0e,"SocketActivity"),//zigbee 墙壁通用面板
    SENSOR_DOOR(0x0f,"SocketActivity"),//ble 门磁
    SENSOR_BODY(0x10,"SocketActivity"),//ble 人体传感器
    SWITCH_WALL_BLE_2(0x12,"SocketActivity"),//zigbee 墙壁通用面板
    SWITCH_WALL_BLE_3(0x13,"SocketActivity"),//zigbee 墙壁通用面板
    SWITCH_2(0x14,"SocketActivity"),//开关面板
    SWITCH_3(0x15,"SocketActivity"),//开关面板
    LIGHT_STRIP(0x04000a,StripLightManifest.class.getName()),//灯带
    ;
    private int index;
    /**
     * Passed to Class.forName, and entries built from X.class.getName() give fully qualified
     * names.
     */
    private String manifestClass;

    ProductChildType(int index,String manifestClass) {
        this.index = index;
        this.manifestClass = manifestClass;
    }

    public int getIndex() {
        return index;
    }

    public String getManifestClass() {
        return manifestClass;
    }

    /**
     * 根据int获取type
     *
     * @param index
     * @return
     */
    public static ProductChildType getType(int index) {
        // Linear search in which the first constant with an equal index wins.
        for (ProductChildType type : ProductChildType.values()) {
            if (type.getIndex() == index)
                return type;
        }
        // Unknown IDs map to LIGHT_TOP, so PidManager then builds a TopLightManifest.
        return LIGHT_TOP;
    }
}
