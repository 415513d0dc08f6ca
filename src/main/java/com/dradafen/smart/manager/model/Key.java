/*
 * Collects string constants used as keys by other code; the class has no state and no methods.
 * Each value here is distinct, and a key matches by its string value, not by the constant name, so
 * a new key needs a value no other constant uses. Being compile-time constants, the values are
 * copied into the classes that use them, so changing one needs those classes rebuilt.
 */
package com.dradafen.smart.manager.model;

/**
 * 静态key集合
 */


public class Key {
    //用户信息
    public static final String DATA_USER_UID = "data_user_uid";
    /**
     * The value says email while the name says account; matching goes by this value.
     */
    public static final String DATA_USER_ACCOUNT = "data_user_email";
    public static final String DATA_USER_TOKEN = "data_user_token";
    /**
     * Upper-case values such as this one differ from their lower-case forms, since String
     * comparison is case-sensitive.
     */
    public static final String DATA_CLIENT_ID = "DATA_CLIENT_ID";
    public static final String DATA_CLEAR_FLASH = "DATA_CLEAR_FLASH";  //设备初始化
    public static final String DATA_INIT_MESH = "DATA_INIT_MESH";  //蓝牙Mesh网络初始化

    //用户资源列表
    public static final String DATA_SERVER_RES_LIST = "data_server_res_list";

    //用户当前资源信息
    public static final String DATA_USER_CAMERAS = "data_user_cameras";
    public static final String DATA_USER_RESOURCES = "data_user_resources";

    //用户清除token标志位
    public static final String DATA_USER_CLEAR_TOKEN = "data_user_clear_token";

    //culd数据
    public static final String DATA_PRODUCT_LIST = "data_product_list";

    //常见问题
    public static final String DATA_COMMON_QUESTION_DETAIL = "data_common_question_detail";
    public static final String DATA_COMMON_DEVICE_DATA = "data_common_device_data";

    public static final String DATA_USER_CITY = "data_user_city";
    public static final String DATA_USER_COUNTRY = "data_user_country";


    //客户端请求的key值
    public static final String MMKV_SERVER_REQUEST = "server_request_key";
    public static final String DATA_TIMER_REPEAT_VALUE = "data_timer_repeat_value";
    public static final String DATA_TIMER_REPEAT_HINT = "data_timer_repeat_hint";
    public static final String DATA_TIMER_TIME = "data_timer_time";
    public static final String DATA_USER_HID = "data_user_hid";
    public static final String DATA_USER_RID = "data_user_rid";

    //只是仅设备单控返回使用
    public static final String DATA_HEADER_SEQ = "data_header_seq";
    public static final String DATA_USER_OSS_TOKEN = "DATA_USER_OSS_TOKEN";
    public static final String DATA_HOME_BG_INDEX = "data_home_bg_index";

    //房间编辑
    public static final String DATA_EDIT_ROOM_ICON_INDEX = "data_room_edit_icon_index";
    /**
     * The value puts room before edit, the reverse of the name, as does the icon key above it.
     */
    public static final String DATA_EDIT_ROOM_ID = "data_room_edit_id";

    //插座使用
    public static final String DATA_SOCKET_ICON_INDEX = "data_socket_icon_index";

    //设备相关
    public static final String DATA_DEVICE_NEED_SHOW_LOADING_FLAG = "data_device_need_show_loading_flag";
    public static final String DATA_DEVICE_DAYLIGHT = "data_device_daylight";

    //场景请求条件使用
    public static final String DATA_CONDITION_LIST = "data_condition_data";
    public static final String DATA_CONDITION_DEST = "data_condition_dest";
    /**
     * As with DATA_CONDITION_LIST above, the value ends in _data, not _list.
     */
    public static final String DATA_EXECUTE_LIST = "data_execute_data";
    public static final String DATA_EXECUTE_DEST = "data_execute_dest";

    //教程
    public static final String DATA_CMD_TYPE = "data_cmd_type";
    public static final String DATA_CMD_HINT = "data_cmd_hint";
    public static final String DATA_CMD_CHECK = "data_cmd_check";
    public static final String DATA_CMD_DEVICE_ID = "data_cmd_device_id";
    public static final String DATA_CMD_DEST = "data_cmd_dest";
    /**
     * The value reads data_device_position, without cmd, though the constant sits with the
     * tutorial keys.
     */
    public static final String DATA_CMD_CLICK_POSITION = "data_device_position";

    //联动跳转到设备兼容
    public static final String DATA_AUTO_INFO = "data_auto_info";
    public static final String DATA_AUTO_DEST_DEVICE_ID = "data_auto_dest_device_id";
    public static final String DATA_AUTO_DEST_DEVICE_CLASS = "data_auto_dest_device_class";

    //蓝牙搜索设备服务
    public static final String DATA_BLE_SCAN_DEVICE = "data_ble_scan_device";
    public static final String DATA_UDP_SCAN_DEVICE = "data_udp_scan_device";

    //配网使用
    public static final String DATA_SAVE_WIFI_SSID = "data_save_wifi_ssid";
    public static final String DATA_SAVE_WIFI_PWD = "data_save_wifi_pwd";
    //mesh使用
    public static final String DATA_BLE_MESHS_ADDRESS = "data_ble_meshs_address";
    //mesh时间更新
    public static final String DATA_CLOCK_UPDATE = "data_clock_update";
}
