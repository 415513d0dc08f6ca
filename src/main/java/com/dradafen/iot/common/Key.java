/*
 * Defines shared string constants whose values are fixed key names, so code that stores a value
 * and code that reads it back can name one constant instead of repeating the literal.
 */
package com.dradafen.iot.common;

public class Key {
    public static final String DATA_SOCKET_ICON_INDEX="data_socket_icon_index";
    /**
     * The stored string puts "room" before "edit", the reverse of the constant name; anything
     * matching the raw text must use the value as written.
     */
    public static final String DATA_EDIT_ROOM_ICON_INDEX="data_room_edit_icon_index";
    public static final String DATA_EDIT_ROOM_ID="data_room_edit_id";
    public static final String DATA_AUTO_DEST_DEVICE_ID ="data_auto_dest_device_id";
    public static final String DATA_DEVICE_NEED_SHOW_LOADING_FLAG="data_device_need_show_loading_flag";
    public static final String DATA_AUTO_DEST_DEVICE_CLASS="data_auto_dest_device_class";

    /**
     * This value ends in "data" rather than "list", so the string and the constant name differ;
     * keep each value unique, because two constants with the same text would read each other's
     * values.
     */
    public static final String DATA_CONDITION_LIST="data_condition_data";
    public static final String DATA_EXECUTE_LIST="data_execute_data";
    public static final String DATA_CLOCK_UPDATE="data_clock_update";

    public static final String DATA_TIMER_REPEAT_VALUE="data_timer_repeat_value";
    public static final String DATA_TIMER_REPEAT_HINT="data_timer_repeat_hint";
    public static final String DATA_TIMER_TIME="data_timer_time";
    public static final String DATA_UDP_SCAN_DEVICE="data_udp_scan_device";
    public static final String DATA_BLE_SCAN_DEVICE="data_ble_scan_device";

    public static final String DATA_CMD_TYPE="data_cmd_type";
    public static final String DATA_CMD_NAME="data_cmd_name";
    public static final String DATA_CMD_HINT="data_cmd_hint";
    public static final String DATA_CMD_CHECK="data_cmd_check";
    public static final String DATA_CMD_DEST="data_cmd_dest";
    public static final String DATA_CMD_DEVICE_ID="data_cmd_device_id";
    public static final String DATA_CONDITION_DEST="data_condition_dest";
    public static final String DATA_EXECUTE_DEST="data_execute_dest";
    /**
     * The value is "data_device_position", not a form of the constant name.
     */
    public static final String DATA_CMD_CLICK_POSITION="data_device_position";

    /**
     * These two keys name a saved network name and password pair, and are meant to be used
     * together.
     */
    public static final String DATA_SAVE_WIFI_SSID="data_save_wifi_ssid";
    public static final String DATA_SAVE_WIFI_PWD="data_save_wifi_pwd";
}
