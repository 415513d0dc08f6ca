/*
 * Lists the device types, each with a string resource id for its name and an index equal to its
 * ordinal plus one, from 1 to 22. getType maps an index back and falls back to SOCKET. Each
 * constant also has two mutable slots, for a JsonBaseDevice and a BaseDeviceState, that stay null
 * until set. Enum constants are single instances, so whatever is put there is shared by every
 * caller of that constant. The static list offLineDevices names the indices of LOCK_BLE and
 * SENSOR_DOOR.
 */
package com.dradafen.iot.data.type;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.manager.protocol.device.JsonBaseDevice;

import java.util.ArrayList;
import java.util.List;

public enum DeviceType {
    // 0
    SOCKET(R.string.device_name_1_socket, 1),

    // 1
    LIGHT(R.string.device_name_2_light, 2),

    // 2
    FAN_IMP(R.string.device_name_3_fan_imp, 3),

    // 3
    LIGHT_COLOR(R.string.device_name_4_light_color, 4),

    // 4
    SOCKET_GATEWAY(R.string.device_name_5_socket_gateway, 5),

    // 5
    LIGHT_TOP(R.string.device_name_6_light_top, 6),

    // 6
    SWITCH(R.string.device_name_7_switch, 7),

    // 7
    CAMERA(R.string.device_name_8_camera, 8),

    // 8
    CURTAIN(R.string.device_name_9_curtain, 9),

    // 9
    SWITCH_WALL_WIFI(R.string.device_name_10_switch_wall_wifi, 10),

    // 10
    PANEL_BLE(R.string.device_name_11_panel_ble, 11),

    // 11
    LOCK_BLE(R.string.device_name_12_lock_ble, 12),

    // 12
    SOCKET_WALL_WIFI(R.string.device_name_13_socket_wall_wifi, 13),

    // 13
    SWITCH_WALL_BLE(R.string.device_name_14_switch_wall_ble, 14),

    // 14
    SENSOR_DOOR(R.string.device_name_15_sensor_door, 15),

    // 15
    SENSOR_BODY(R.string.device_name_16_sensor_body, 16),

    // 16
    LIGHT_CW(R.string.device_name_17_light_cw, 17),

    // 17
    SWITCH_WALL_BLE_2(R.string.device_name_18_switch_wall_ble_2, 18),

    // 18
    SWITCH_WALL_BLE_3(R.string.device_name_19_switch_wall_ble_3, 19),

    // 19
    SWITCH_2(R.string.device_name_20_switch_2, 20),

    // 20
    SWITCH_3(R.string.device_name_21_switch_3, 21),

    // 21
    LIGHT_STRIP(R.string.device_name_22_light_strip, 22);


    /**
     * Public and mutable, so any caller can add to it. After class initialization it holds 12 and
     * 15, in that order. The static block runs after all constants are built, which is why
     * getIndex already works inside it.
     */
    public static List<Integer> offLineDevices = new ArrayList<>();

    static {

        offLineDevices.add(LOCK_BLE.getIndex());
        offLineDevices.add(SENSOR_DOOR.getIndex());
    }

    private int nameResId;

    private int index;

    /**
     * Shared process-wide through the enum constant, so a value set by one caller replaces what
     * any other caller set earlier.
     */
    private JsonBaseDevice jsonBaseDevice;

    private BaseDeviceState baseDeviceState;

    private DeviceType(int nameResId, int index) {
        this.nameResId = nameResId;
        this.index = index;
    }

    /**
     * Resolves the resource on every call through App.getApp(), so the application object must
     * already exist. The text follows the app's current resources.
     */
    public String getName() {
        return App.getApp().getString(nameResId);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Scans values() in order. An unmatched index, such as 0 or 23, returns SOCKET rather than
     * null.
     */
    public static DeviceType getType(int index) {
        for (DeviceType type : DeviceType.values()) {
            if (type.index == index) return type;
        }
        return SOCKET;
    }

    public JsonBaseDevice getJsonBaseDevice() {
        return jsonBaseDevice;
    }

    public void setJsonBaseDevice(JsonBaseDevice jsonBaseDevice) {
        this.jsonBaseDevice = jsonBaseDevice;
    }

    public BaseDeviceState getBaseDeviceState() {
        return baseDeviceState;
    }

    public void setBaseDeviceState(BaseDeviceState baseDeviceState) {
        this.baseDeviceState = baseDeviceState;
    }

    @Override
    public String toString() {
        // For LOCK_BLE this gives "12_" followed by its resolved name, so it also needs the
        // application object.
        return index + "_" + getName();
    }
}
