/*
 * Defines the int codes and the message object that carry app events such as device state reports,
 * data loads, request results, device setup and view refreshes. Codes are grouped by range: 100s
 * for state, 10000s for data loads, 20000s for requests, 21000s for UDP, AirKiss, gateway, scan
 * and MQTT, 22000s for data changes, 30000s for refreshes, 50000 for hint messages and 60000s for
 * app state. A package-private constructor takes the code, then chained append calls each set one
 * public field and return the same object. A static table, filled once at class initialisation,
 * gives the one-argument constructor a label per code.
 */
package com.dradafen.iot.common;

import android.util.SparseArray;

public class EventMsgObject {

//star  ==========================- 状态信息 -========================================================================================


    public static final int STATE_WIFI_CHANGE = 100;             //wifi状态改变
    public static final int STATE_DIFF_LOGIN = 101;              //用户他处登录
    public static final int STATE_DEVICE_INFORM = 102;           //设备属性状态上报
    public static final int STATE_SERVICE_NOTIFY = 103;          //服务器通知设备信息刷新
    public static final int STATE_NET_STATE_CHANGE = 105;        //网络状态改变
    public static final int STATE_DEVICE_LOGIN = 106;            //设备登录上服务器回调
    /**
     * Private, unlike its neighbours, so code outside this class can only send 107 as a literal;
     * the hint table still labels it, so new EventMsgObject(107) gets a hint.
     */
    private static final int STATE_DEVICE_STATE_INFORM = 107;    //设备状态上报
    public static final int STATE_DEVICES_INFORM = 108;          //多个设备状态上报

//end ==============================================================================================


//start ==========================- 实时刷新 -========================================================================================


    public static final int VIEW_REFRESH_DEVICE_NORMAL = 30000;  //刷新常用设备
    /**
     * The 30000 to 30006 codes all have entries in the hint table, so the one-argument constructor
     * labels each of them.
     */
    public static final int VIEW_REFRESH_DEVICE_STRIP = 30001;   //刷新房间设备
    public static final int VIEW_REFRESH_ROOM = 30002;           //刷新房间
    public static final int VIEW_REFRESH_CLOCK = 30003;          //刷新闹钟
    public static final int VIEW_REFRESH_TIMER = 30004;          //刷新倒计时
    public static final int VIEW_REFRESH_NORMAL_ROOM = 30005;    //加载默认房间数据
    public static final int VIEW_REFRESH_DEVICE_VERSION = 30006; //更新固件版本

//end ==============================================================================================


//start ==========================- 对应方法执行成功 -==========================================================================================


    /** -----------------------------请求接口回调 start------------------------------- **/


    public static final int REQUEST_HOME_LIST = 20000;           //请求家庭列表
    /**
     * Deprecated codes keep their values and hint entries, so receivers that still switch on them
     * go on matching; using them only draws a compiler warning.
     */
    @Deprecated
    public static final int REQUEST_ROOM_LIST = 20001;           //请求房间列表
    @Deprecated
    public static final int REQUEST_DEVICE_LIST = 20002;         //请求所有设备列表
    @Deprecated
    public static final int REQUEST_DEVICE_ADD = 20003;          //请求添加设备
    public static final int REQUEST_DEVICE_DELETE = 20004;       //请求删除
    @Deprecated
    public static final int REQUEST_DEVICE_GATEWAY_ADD = 20005; //请求网关添加设备

    /** -----------------------------请求接口回调 end------------------------------- **/


    /** -----------------------------udp start------------------------------- **/


    public static final int UDP_CONFIG_AIRKISS = 21001;          //请求发送airkiss
    public static final int UDP_CONFIG_SET_ID = 21002;           //请求发送配置id
    public static final int UDP_SCAN_DEVICE_INFO = 21003;        //请求发送扫描设备信息

    /** -----------------------------udp end------------------------------- **/


    /** -----------------------------视图回调 start------------------------------- **/


    public static final int VIEW_AIRKISS_ADD = 21007;            //airkiss添加完成
    public static final int VIEW_AIRKISS_END = 21008;            //airkiss添加结束
    public static final int VIEW_AIRKISS_NO = 21009;             //airkiss添加没有扫描到设备

    /** -----------------------------视图回调 end------------------------------- **/


    /** -----------------------------网关回调 start------------------------------- **/


    public static final int GATEWAY_ADD_DEVICE = 21010;          //网关添加单个设备数据
    public static final int GATEWAY_CONFIG_END = 21011;          //网关添加设备配置成功
    public static final int VIEW_GATEWAY_NO = 21012;             //网关扫描不到设备

    /** -----------------------------网关回调 end------------------------------- **/


    /** -----------------------------搜索设备 start------------------------------- **/


    public static final int STATE_SCAN_DEVICE_INFO = 21014;      //扫描到的设备信息
    public static final int STATE_SCAN_DEVICE_END = 21015;       //扫描设备完成
    public static final int STATE_GATEWAY_CONFIG_ID = 21016;            //网关设置设备ID 成功

    public static final int STATE_GATEWAY_CONFIG_MSG = 21017;            //网关返回配置消息
    public static final int STATE_UPDATE_DEVICE_SUCCESS = 21018;// 更新设备成功
    /**
     * Has no trailing comment, but the hint table labels 21019 as the failure counterpart of
     * 21018.
     */
    public static final int STATE_UPDATE_DEVICE_FAIL = 21019;

    /** -----------------------------搜索设备 end------------------------------- **/


/** -----------------------------MQTT start------------------------------- **/


    public static final int STATE_MQTT_CONNECT = 21020;            //MQTT连接成功
    public static final int STATE_OSS_INIT_SUCCESS = 21021;            //OSS初始化
    /**
     * 21022 has no entry in the hint table, so an event built with only this code has a null hint.
     */
    public static final int STATE_MQTT_DISCONNECT = 21022;            //MQTT断开连接


    /** -----------------------------MQTT end------------------------------- **/


//end =============================================================================================



//start ==========================- 数据加载 -==========================================================================================


    public static final int DATA_AUTO_SUCCESS = 22011;           //添加智能成功

    public static final int DATA_LOAD_DEVICE_NORMAL = 10000;     //加载常用设备数据
    public static final int DATA_LOAD_DEVICE_STRIP = 10001;      //加载房间设备数据
    public static final int DATA_LOAD_ROOM = 10002;              //加载房间数据
    public static final int DATA_LOAD_CLOCK = 10003;             //加载闹钟数据
    public static final int DATA_LOAD_CONDITION_DATA = 10004;    //加载智能条件数据
    public static final int DATA_LOAD_CAMERA_DATA = 10005;       //加载摄像头数据
    /**
     * 10006 is missing from the hint table, so its one-argument event has a null hint.
     */
    public static final int DATA_LOAD_HOME = 10006;              //加载家庭数据



    /** -----------------------------显示Toast Hint信息-------------------------------- **/

    public static final int DATA_SHOW_MSG = 50000;       //发送提示消息

    /** -----------------------------显示Toast Hint信息 end-------------------------------  **/

//end =============================================================================================




//start ==========================- 数据改变 -========================================================================================


    public static final int DATA_CHANGE_EXECUTE_ROOM = 22000;    //房间类型设备数据改变
    public static final int DATA_CHANGE_EXECUTE_TYPE = 22001;    //设备类型设备数据改变
    public static final int DATA_CHANGE_AUTO_NEW_DATA = 22002;   //智能数据改变
    public static final int DATA_UPDATE_ROOM_DEVICE = 22003;     //更新房间设备
    public static final int DATA_CHANGE_DEVICE_INFO = 22004;     //设备类型设备数据改变
    public static final int DATA_CHANGE_HOME_BG = 22005;         //家庭背景改变
    public static final int DATA_CHANGE_USER_INFO = 22006;       //用户信息改变
    public static final int DATA_INIT_DEVICE_STATE = 22007;      //初始化设备状态
    public static final int DATA_CHANGE_LOCATION = 22008;        //定位数据改变
    public static final int DATA_CHANGE_TIMER = 22009;           //倒计时数据改变
    public static final int DATA_CHANGE_WEATHER = 22010;         //天气预报数据改变
    /**
     * Values from here to DATA_QUERY_CAMERA_DEVICE are not in ascending order, and nothing checks
     * that codes are unique, so a new code must be compared against every constant and table key
     * in the class before it is chosen.
     */
    public static final int DATA_CHANGE_PRODUCT_DATA = 22016;    //产品数据改变
    public static final int DATA_CHANGE_COMMON_DEVICE = 22015;   //常用设备改变成功
    public static final int DATA_GATEWAY_QUERY_BLE = 22012;      //网关查询配置蓝牙设备
    public static final int DATA_CHANGE_CAMERA_INFO = 22014;     //摄像头名称更改
    public static final int DATA_QUERY_CAMERA_DEVICE = 22013;    //查询摄像头列表成功
    public static final int DATA_CHANGE_AUTO_STATE = 22017;      //智能状态更新


    public static final int DATA_CHANGE_WIFI_ENABLE = 22018;      //wifi开启通知
    public static final int DATA_CHANGE_WIFI_DISABLE = 22019;      //wifi关闭通知

    public static final int DATA_CHANGE_SELECT_COMMON_DEVICE = 22020;      //常用设备选择发生改变
    public static final int DATA_CHANGE_MCU_INFO = 22021;      //mcuInfo数据更新
    public static final int DATA_AUTO_DELETE_SUCCESS = 22022;      //删除智能成功
    public static final int DATA_AUTO_UPDATE_NAME_SUCCESS = 22023;      //更新智能名称成功
    public static final int DATA_AUTO_UPDATE_SUCCESS = 22024;      //更新智能成功

    public static final int DATA_CHANGE_RESOURCE = 22025;      //资源更新
    public static final int DATA_CHANGE_LOCATION_COUNTRY = 22026;      //定位获取国家
    public static final int DATA_CHANGE_SELECT_COUNTRY = 22027;      //地区选择变更
    public static final int DATA_CHANGE_SELECT_TIMEZONE = 22028;      //时区选择变更
    public static final int DATA_CHANGE_SHARED_DEVICE = 22029;      //分享列表发生变更

    public static final int DATA_CHANGE_CURRENT_HOME = 22030;      //当前家庭发生变更
    public static final int DATA_CHANGE_HOME_NAME = 22031;      //家庭名称发生变更
    public static final int DATA_CHANGE_MESSAGE = 22032;      //当前消息发生变更
    public static final int DATA_AUTO_SORT_CHANGED = 22033;      //设备的场景智能排序发生变更
    /**
     * The hint table covers 22220 to 22230 only; 22231 to 22236 below get a null hint from the
     * one-argument constructor.
     */
    public static final int SY_DEVICE_ADD = 22220;//临时设备-设备添加
    public static final int SY_DEVICE_DELETE = 22221;//临时设备-设备删除
    public static final int SY_DEVICE_UPDATE = 22222;//临时设备-设备更新
    public static final int SY_DEVICE_MOVE_TO_DEVICE = 22223;//临时设备-设备移动房间
    public static final int SY_ROOM_ADD = 22224;//临时设备-房间添加
    public static final int SY_ROOM_DELETE = 22225;//临时设备-房间删除
    public static final int SY_ROOM_UPDATE = 22226;//临时设备-房间更新
    /**
     * 临时设备-家庭需要切换。用于删除家庭后指定默认的家庭
     */
    public static final int SY_HOME_NEED_SWITCH = 22227;
    public static final int SY_HOME_UPDATE = 22228;//临时设备-家庭更新
    public static final int SY_HOME_DELETE = 22229;//临时设备-家庭删除
    public static final int SY_MEMBER_DELETE = 22230;//临时设备-成员删除
    public static final int SY_MEMBER_UPDATE = 22231;//临时设备-成员更新

    public static final int SY_DEVICES_CONDITION_PRE_SELECTED = 22232;//旧数据，预选
    public static final int SY_DEVICES_CONDITION_SELECTED = 22233;//旧数据，选中
    public static final int SY_DEVICES_EXECUTE_CHANGED = 22234;//旧数据，执行命令变更，
    public static final int SY_DEVICES_EXECUTE_CHANGED_REFRESH_UI = 22235;//旧数据，执行命令变更，刷新ui
    public static final int SY_DEVICES_EXECUTE_CONFIRM = 22236;//旧数据，执行命令确认

    /** -----------------------------更新---------------------------------- **/

    public static final int MESSAGE_NOTIFY_DIALOG = 22300;        //接收到服务器端的消息推送
    /**
     * 22301 and 22302 have no hint entry, unlike 22300 above.
     */
    public static final int MESSAGE_NEED_UPDATE = 22301;     //检查更新，存在新版本

    public static final int APP_UPDATE_EVENT = 22302;     //更新app


//end =============================================================================================



    /** -----------------------------apk - start---------------------------------- **/

    public static final int APP_FOREGROUND = 60000;           //app当前是否处于前台
    public static final int APP_NETWORK = 60001;           //app当前网络是否可以
    /**
     * 60002 has no hint entry; 60000 and 60001 do.
     */
    public static final int APP_SERVICE_DESTROY = 60002;           //app服务被销毁

    /** -----------------------------apk - end---------------------------------- **/



    public int what;
    /**
     * Label taken from the hint table or passed in; null when the code has no entry or the caller
     * passes null.
     */
    public String hint;
    public String msg;
    /**
     * Payload of any type; since it is declared as Object, receivers must cast it to whatever the
     * sender appended for this code.
     */
    public Object object;
    /**
     * Defaults to false, and subType to 0, until the matching append call sets them; msg, object
     * and sourceFrom default to null.
     */
    public boolean is;
    public String sourceFrom;
    public int subType;

    /**
     * Maps codes to labels. Its initialiser appears before the static block, so the array exists
     * when the block fills it; the shown code only reads it after that.
     */
    private static SparseArray<String> sHintArray = new SparseArray<String>();

    /**
     * Looks up the hint for what; SparseArray.get returns null for a missing key, e.g. new
     * EventMsgObject(10006) has hint null while new EventMsgObject(100) has hint wifi状态改变.
     */
    EventMsgObject (int what) {
        this.what = what;
        this.hint = sHintArray.get(what);
    }

    /**
     * Skips the table, so the given hint is used even when the code has a table entry.
     */
    EventMsgObject (int what, String hint) {
        this.what = what;
        this.hint = hint;
    }

    /**
     * The overload is chosen by the argument's static type: a String goes here into msg, and
     * append(null) also lands here because String is more specific than Object. Each call replaces
     * the earlier value.
     */
    public EventMsgObject append(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Receives any non-String reference, so a String held in an Object variable ends up in object,
     * not msg. An int argument is boxed and lands here too.
     */
    public EventMsgObject append(Object obj) {
        this.object = obj;
        return this;
    }

    /**
     * Only a primitive boolean reaches this overload; a Boolean wrapper already matches
     * append(Object) without unboxing, so it sets object and leaves is unchanged.
     */
    public EventMsgObject append(boolean is) {
        this.is = is;
        return this;
    }

    /**
     * Has its own name because a String argument passed to append would pick append(String) and
     * set msg instead.
     */
    public EventMsgObject appendSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
        return this;
    }

    /**
     * 附加子类型
     *
     * @param subType 类型
     */
    public EventMsgObject appendSubType(int subType) {
        // Replaces any earlier sub type; 0 is also the default, so receivers cannot tell an unset
        // sub type from an explicit 0.
        this.subType = subType;
        return this;
    }

    @Override
    public String toString() {
        // Null fields print as null, and hint and msg are wrapped in quotes, e.g. new
        // EventMsgObject(100) prints EventMsgObject{what=100, hint='wifi状态改变', msg='null',
        // object=null, is=false, sourceFrom=null, subType=0}.
        final StringBuffer sb = new StringBuffer("EventMsgObject{");
        sb.append("what=").append(what);
        sb.append(", hint='").append(hint).append('\'');
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", object=").append(object);
        sb.append(", is=").append(is);
        sb.append(", sourceFrom=").append(sourceFrom);
        sb.append(", subType=").append(subType);
        sb.append('}');
        return sb.toString();
    }

    static {
        // Keys are written as literals rather than the constants, so a changed constant value must
        // be changed here too or its hint is lost.
        sHintArray.put(100, "wifi状态改变");
        sHintArray.put(101, "用户他处登录");
        sHintArray.put(102, "设备状态上报");
        sHintArray.put(103, "服务器通知设备刷新");
        sHintArray.put(105, "网络状态改变");
        sHintArray.put(106, "设备登录服务器成功");
        sHintArray.put(107, "设备纯状态上报");
        sHintArray.put(108, "批量设备状态上报");

        // Covers 10000 to 10005 only; DATA_LOAD_HOME at 10006 has no label.
        sHintArray.put(10000, "加载常用设备数据");
        sHintArray.put(10001, "加载房间设备数据");
        sHintArray.put(10002, "加载房间数据");
        sHintArray.put(10003, "加载闹钟数据");
        sHintArray.put(10004, "加载智能条件数据");
        sHintArray.put(10005, "加载摄像头数据");

        sHintArray.put(20000, "请求家庭列表");
        sHintArray.put(20001, "请求房间列表");
        sHintArray.put(20002, "请求设备列表");
        sHintArray.put(20003, "请求设备添加");
        sHintArray.put(20004, "请求设备删除");
        sHintArray.put(20005, "请求网关下设备添加");

        sHintArray.put(21001, "udp配置发送airkiss");
        sHintArray.put(21002, "udp配置发送设备id");
        sHintArray.put(21003, "udp扫描设备信息");

        sHintArray.put(21007, "airkiss添加单个设备完成");
        sHintArray.put(21008, "airkiss添加流程完成");
        sHintArray.put(21009, "airkiss未扫描到设备");

        sHintArray.put(21010, "网关添加单个设备完成");
        sHintArray.put(21011, "网关添加流程完成");
        sHintArray.put(21012, "网关未扫描到设备");

        sHintArray.put(21014, "udp扫描到设备");
        sHintArray.put(21015, "udp扫描设备结束");

        sHintArray.put(21016, "网关设置设备id");

        sHintArray.put(21017, "网关配置消息");
        sHintArray.put(21018, "更新设备成功");
        sHintArray.put(21019, "更新设备失败");

        // No entry follows for MQTT disconnect at 21022.
        sHintArray.put(21020, "MQTT连接成功");
        sHintArray.put(21021, "OSS初始化");


        sHintArray.put(22000, "房间类型设备数据改变");
        sHintArray.put(22001, "设备类型设备数据改变");
        sHintArray.put(22002, "智能数据改变");
        sHintArray.put(22003, "更新房间设备");
        sHintArray.put(22004, "设备类型设备数据改变");
        sHintArray.put(22005, "家庭背景改变");
        sHintArray.put(22006, "用户信息改变");
        sHintArray.put(22007, "初始化设备状态");
        sHintArray.put(22008, "定位数据改变");
        sHintArray.put(22009, "倒计时数据改变");
        sHintArray.put(22010, "天气预报数据改变");
        sHintArray.put(22011, "添加智能成功");
        sHintArray.put(22012, "网关查询配置蓝牙设备");
        sHintArray.put(22013, "查询摄像头设备成功");
        sHintArray.put(22014, "摄像头修改名称成功");
        sHintArray.put(22015, "常用设备改变成功");
        sHintArray.put(22016, "产品数据改变");
        sHintArray.put(22017, "智能状态更新");
        sHintArray.put(22018, "wifi开启通知");
        sHintArray.put(22019, "wifi关闭通知");

        sHintArray.put(22020, "常用设备选择发生改变");
        sHintArray.put(22021, "mcuInfo数据更新");
        sHintArray.put(22022, "删除智能成功");
        sHintArray.put(22023, "更新智能名称成功");
        sHintArray.put(22024, "更新智能成功");

        sHintArray.put(22025, "服务器资源更新");
        sHintArray.put(22026, "定位信息国家");
        sHintArray.put(22027, "地区选择变更");
        sHintArray.put(22028, "时区选择变更");
        sHintArray.put(22029, "分享列表发生变更");

        sHintArray.put(22030, "当前家庭发生变更");
        sHintArray.put(22031, "家庭名称发生变更");
        sHintArray.put(22032, "当前消息发生变更");

        // Labels 22220 to 22230; no entries exist for 22231 to 22236 or for 22033.
        sHintArray.put(22220, "蓝岳设备添加");
        sHintArray.put(22221, "蓝岳设备删除");
        sHintArray.put(22222, "蓝岳设备更新");
        sHintArray.put(22223, "蓝岳设备移动房间");
        sHintArray.put(22224, "蓝岳设备房间添加");
        sHintArray.put(22225, "蓝岳设备房间删除");
        sHintArray.put(22226, "蓝岳设备房间更新");
        sHintArray.put(22227, "家庭需要切换,用于删除家庭后指定默认的家庭");
        sHintArray.put(22228, "家庭更新");
        sHintArray.put(22229, "家庭被删除");
        sHintArray.put(22230, "移除成员成功");


        sHintArray.put(22300, "接收到服务器端的消息推送");


        sHintArray.put(30000, "刷新常用设备");
        sHintArray.put(30001, "刷新房间设备");
        sHintArray.put(30002, "刷新房间");
        sHintArray.put(30003, "刷新闹钟");
        sHintArray.put(30004, "刷新倒计时");
        sHintArray.put(30005, "加载默认房间数据");
        sHintArray.put(30006, "更新固件版本");

        // No constant in this class uses 40000 to 40004; these labels are reached only by passing
        // the number itself to the one-argument constructor.
        sHintArray.put(40000, "闹钟重复选择");
        sHintArray.put(40001, "闹钟自定义选择");
        sHintArray.put(40002, "闹钟开始选择");
        sHintArray.put(40003, "闹钟结束选择");
        sHintArray.put(40004, "闹钟重复选择new");

        sHintArray.put(50000, "发送提示消息");


        // The table ends here, so 60002, 22301 and 22302 get no label.
        sHintArray.put(60000, "app当前是否处于前台");
        sHintArray.put(60001, "app当前网络是否可以");
    }
}
