/*
 * Enumerates the action kinds the command layer works with. Each kind pairs a camel-case string
 * code with a Chinese display hint. getType turns a received code string back into its constant by
 * scanning every value, and getName gives the code string for building a message.
 */
package com.dradafen.smart.manager.cmd.type;

public enum ActionType {
    /**
     * 查询属性action
     */
    GET("get", "查询"),
    /**
     * 设置属性action
     */
    SET("set", "设置"),
    /**
     * 控制属性action
     */
    CONTROL("control", "控制"),
    /**
     * 上报属性action
     */
    INFORM("inform", "上报"),
    /**
     * 登录
     */
    LOGIN("login", "登录"),
    /**
     * 设备重置
     */
    RESET("reset", "重置"),

    FACTORY_RESET("factoryReset", "工厂重置"),
    /**
     * 心跳
     */
    HEARTBEAT("heartbeat", "心跳"),

    UPGRADE("upgrade", "升级"),

    ADD_OBJECT("addObject", "添加智能/定时/倒计时"),
    EVENT("event", "事件"),
    DELETE_OBJECT("deleteObject", "删除智能/定时/倒计时"),
    QUERY_OBJECT("queryObject", "查询智能/定时/倒计时"),

    /**
     * 被挤
     **/
    DIFFLOGIN("diffLogin", "被挤下线"),

    /**
     * 服务通知刷新设备列表
     */
    NOTIFY("notify", "服务通知刷新设备列表"),

    /**
     * 设备离线
     */
    DISCONN("disconn", "设备离线"),

    /**
     * 网关扫描蓝牙
     */
    SCAN_BLE("scanBle", "网关扫描蓝牙"),

    /**
     * 查询网关下设备
     */
    POLLING_BLE("pollBle", "查询网关下设备"),

    /**
     * 网关上报新加入设备
     */
    NOTIFY_BLE("notifyBle", "网关上报新加入设备"),
    /**
     * 网关上报设备下线
     */
    INFORM_BLE("informBle", "网关上报设备下线"),

    /**
     * 设置/更新蓝牙密码
     */
    SET_BLE_PASSWORD("setBlePassword", "设置蓝牙设备密码"),

    /**
     * 删除设备
     */
    REMOVE("remove", "删除设备"),

    /**
     * 更新网关下蓝牙的设备id
     */
    SET_BLE_DID("setBleDid", "设置网关下蓝牙设备id"),

    /**
     * 得到网关位置
     */
    GET_ALL_BLE("getAllBle", "得到网关位置"),

    ADD_BLE("addBle", "添加设备"),

    /**
     * The code string here is "getMcuInfo" and is not derived from the constant name, so lookups
     * must use that exact text.
     */
    MCU_INFO("getMcuInfo", "查询macInfo"),

    SET_DAYLIGHT("setDaylight", "setDaylight"),
    GET_DAYLIGHT("getDaylight", "getDaylight"),

    /**服务器消息通知*/
    MESSAGE_NOTICE("messageNotice", "服务器消息通知"),

    ;

    /**
     * Code string matched by getType. It is separate from Enum.name(): ADD_OBJECT.name is
     * "addObject", while ADD_OBJECT.name() is "ADD_OBJECT".
     */
    public String name;
    /**
     * Display label only; getType ignores it. SET_DAYLIGHT and GET_DAYLIGHT reuse their code as
     * the hint.
     */
    public String hint;

    /**
     * Case-sensitive scan in declaration order. "Get" or null matches nothing and returns null, so
     * callers must check the result.
     */
    static public ActionType getType(String name) {
        for (ActionType actionType : ActionType.values()) {
            if (actionType.name.equals(name)) {
                return actionType;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    ActionType(String name, String hint) {
        this.name = name;
        this.hint = hint;
    }
}
