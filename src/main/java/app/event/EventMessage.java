/*
 * Carries one app event as a mutable object: an integer code in what, a label looked up from a
 * shared code-to-text table, and public payload fields that the sender fills after construction.
 * The codes are grouped by number range. The static block registers a label for every constant
 * declared here, so a message built from any of them gets a non-null hint as long as the table is
 * left unchanged. The table is filled once when the class is initialised. The constructor reads
 * it, and toString prints the code, label and main payload fields.
 */
package app.event;

import android.util.SparseArray;

/**
 * There are no setters and no validation: every payload field is public and keeps its Java default
 * (null, false or 0) until the sender assigns it.
 */
public class EventMessage{

    /**
     * Codes 100 to 108 form the first group, and 104 is not used. Every code in the class must
     * stay unique, because hints is keyed by it and a repeated key would overwrite the earlier
     * label.
     */
    public static final int EVENT_PRODUCTMG_UPDATE_LIVE = 100;
    public static final int EVENT_PRODUCTMG_UPDATE_REBOOT = 101;
    public static final int EVENT_PRODUCT_REPORT_STATUS = 102;
    public static final int EVENT_SERVERPUSH_CHANNEL_POST_DEVICE_RELOAD = 103;
    public static final int EVENT_PRODUCT_NET_CHANGED = 105;
    public static final int EVENT_PRODUCT_CONFIG_SUCCESS = 106;

    public static final int EVENT_PRODUCT_REPORT_STATUS_ALONE = 107;
    public static final int EVENT_PRODUCT_REPORT_STATUS_BATCH = 108;  //设备批量上报

    /**
     * The 10000 range runs from 10000 to 10005. Like every constant here these are compile-time
     * constants, so their values are copied into the classes that use them, and a change needs
     * those classes recompiled too.
     */
    public static final int EVENT_LOAD_COMMON_DIVES = 10000;
    public static final int EVENT_LOAD_ROOMS_DEVICE = 10001;


    public static final int EVENT_LOAD_ROOM = 10002;



    public static final int EVENT_LOAD_ALARM = 10003;
    public static final int EVENT_LOAD_SCENCE = 10004;



    public static final int EVENT_DEVICE_GET_CAMERA_INFO = 10005;

    /**
     * The 20000 range, 20000 to 20005, holds request codes, and each has its own entry in the
     * static block.
     */
    public static final int EVENT_GET_ROOM = 20000;
    public static final int EVENT_GET_DEVICE_INFO = 20001;
    public static final int EVENT_GET_DEVICES_INFO = 20002;
    public static final int EVENT_ADD_DEVICE = 20003;
    public static final int EVENT_DELETE_DEVICE = 20004;
    public static final int EVENT_ADD_DEVICE_BY_GATEWAY = 20005;


    /**
     * The 21000 range holds configuration and scan codes. 21000, 21004 to 21006 and 21013 are left
     * unassigned, so an EventMessage built with one of those numbers gets a null hint.
     */
    public static final int EVENT_AIRKISS_UDP_SEND_WIFI_INFO = 21001;
    public static final int EVENT_AIRKISS_UDP_SEND_HID_INFO = 21002;
    public static final int EVENT_AIRKISS_UDP_SEND_SCAN_INFO = 21003;

    /**
     * 21007 to 21009 and 21010 to 21012 mirror each other as SUCCESS, CANCLE and EMPTY outcomes of
     * two scan flows. The FORHID pair below has no EMPTY counterpart.
     */
    public static final int EVENT_AIRKISS_UDP_SCAN_SUCCESS = 21007;
    public static final int EVENT_AIRKISS_UDP_SCAN_CANCLE = 21008;
    public static final int EVENT_AIRKISS_UDP_SCAN_EMPTY = 21009;

    public static final int EVENT_AEOKE_UDP_SCAN_SUCCESS = 21010;
    public static final int EVENT_AEOKE_UDP_SCAN_CANCLE = 21011;
    public static final int EVENT_AEOKE_UDP_SCAN_EMPTY = 21012;
    public static final int EVENT_AEOKE_UDP_SCAN_SUCCESS_FORHID = 21014;
    public static final int EVENT_AEOKE_UDP_SCAN_CANCLE_FORHID = 21015;


    public static final int EVENT_AEOKE_UDP_SEND_HID_INFO = 21016;
    public static final int EVENT_AIRKISS_EC20_CONFIG_MESSAGE = 21017;
    public static final int EVENT_DEVICE_UPDATE_SUCCESS = 21018;
    public static final int EVENT_DEVICE_UPDATE_FAILURE = 21019;

    public static final int EVENT_MQTT_INIT_SUCCESS = 21020;
    public static final int EVENT_OSS_CONNECT_PREPARED = 21021;

    /**
     * The 22000 range, 22000 to 22032, holds data-change codes. 22001 and 22004 are given
     * identical hint text in the static block, so the hint alone does not tell them apart; compare
     * what.
     */
    public static final int EVENT_UPDATE_ROOM = 22000;//更新房间的字段数据
    public static final int EVENT_UPDATE_DEVICE = 22001;//更新设备的字段数据
    public static final int EVENT_UPDATE_SMART = 22002;//智能数据改变
    public static final int EVENT_UPDATE_ROOM_DEVICE = 22003;//房间设备数据改变
    public static final int EVENT_UPDATE_DEVICES = 22004;//设备类型改变
    public static final int EVENT_UPDATE_FAMILY_BG = 22005;//家庭背景改变
    public static final int EVENT_UPDATE_USER = 22006;//用户信息改变
    public static final int EVENT_UPDATE_AIRKISS_DEVICE = 22007;//初始化设备状态
    public static final int EVENT_UPDATE_LOCATION = 22008;//定位数据改变
    public static final int EVENT_UPDATE_TIMER = 22009;//倒计时数据改变
    public static final int EVENT_UPDATE_WEATHER = 22010;//天气预报数据改变

    public static final int EVENT_UPDATE_ADD_SMART = 22011;//添加智能成功
    public static final int EVENT_UPDATE_GATEWAY_BLUETOOTH = 22012;//网关查询配置蓝牙设备
    public static final int EVENT_UPDATE_CAMERA = 22013;//查询摄像头设备成功
    public static final int EVENT_UPDATE_CAMERA_SUCESS = 22014;//摄像头修改名称成功
    public static final int EVENT_UPDATE_COMMON_DIVES = 22015;//常用设备改变成功
    public static final int EVENT_UPDATE_PRODUCT = 22016;     //更新产品列表数据
    public static final int EVENT_UPDATE_SmartStatus = 22017;

    public static final int EVENT_OPEN_WIFI_NOTIFY = 22018;   //wifi开启通知
    public static final int EVENT_CLOSE_WIFI_NOTIFY = 22019;   //wifi关闭通知

    public static final int EVENT_CONTROL_COMMON_DEVICE = 22020;   //选择常用设备
    public static final int EVENT_UPDATE_MCUINFO = 22021;   //mcuInfo数据更新
    public static final int EVENT_DELECT_SMART = 22022; //删除智能
    public static final int EVENT_UPDATE_SMART_NAME = 22023; //更新智能名称
    public static final int EVENT_UPDATE_SMART_SUCCESS = 22024;


    public static final int EVENT_REFRESH_RESOURCE_SERVER = 22025;

    public static final int EVENT_LOCATION_COUNTRY = 22026;
    public static final int EVENT_CHANGE_LOCATION = 22027;
    public static final int EVENT_CHANGE_TIMEZONE = 22028;
    public static final int EVENT_UPDATE_SHAREFAMILYLIST = 22029; //分享家庭列表
    public static final int EVENT_UPDAT_CURRENTT_FAMILY = 22030; //切换当前的家庭
    public static final int EVENT_UPDAT_FAMILY_NAME = 22031; //修改家庭名字
    public static final int EVENT_UPDAT_MESSAGE_CHANGE = 22032; //消息发生了变化

    /**
     * 22220 to 22230 form a block apart from the rest of the 22000 range, and 22300 stands alone
     * after it.
     */
    public static final int EVENT_SIRI_ADD_DEVICE = 22220; //添加设备
    public static final int EVENT_SIRI_REMOVE_DEVICE = 22221; //删除设备
    public static final int EVENT_SIRI_UPDATE_DEVICE = 22222; //更新设备
    public static final int EVENT_SIRI_MOVE_ROOM = 22223; //设备移动房间
    public static final int EVENT_SIRI_ADD_ROOM = 22224; //添加房间
    public static final int EVENT_SIRI_REMOVE_ROOM = 22225; //删除房间
    public static final int EVENT_SIRI_UPDATE_ROOM = 22226; //更新房间
    public static final int EVENT_SIRI_SWITCH_HOME = 22227; //家庭切换
    public static final int EVENT_SIRI_UPDATE_HOME = 22228; //家庭更新
    public static final int EVENT_SIRI_REMOVE_HOME = 22229; //删除家庭
    public static final int EVENT_SIRI_REMOVE_MEMBERS = 22230; //移除成员

    public static final int EVENT_MSG = 22300; //接收到服务器端的消息推送


    /**
     * The 30000 range, 30000 to 30006, holds reload and firmware codes.
     */
    public static final int EVENT_TIMER_DATA_RELOADING = 30000; //刷新常用设备
    public static final int EVENT_TIMER_DEVICE_RELOADING = 30001; //刷新房间设备
    public static final int EVENT_TIMER_ROOM_RELOADING = 30002; //刷新房间

    public static final int EVENT_TIMER_SMART_RELOADING = 30003; //刷新闹钟
    public static final int EVENT_TIMER_TIMING_RELOADING = 30004; //刷新倒计时
    public static final int EVENT_LOAD_DEFAULT_ROOM = 30005; //加载默认房间数据
    public static final int EVENT_DEVICE_UPDATE = 30006;   //更新固件版本


    /**
     * The 40000 range holds the alarm selection codes 40000 to 40004.
     */
    public static final int EVENT_ALARM_REPEAT_SELECTOR = 40000; // 闹钟重复选择
    public static final int EVENT_ALARM_DEFAULT_SELECTED = 40001; // 闹钟自定义选择
    public static final int EVENT_ALARM_START_DATE_SELECTOR = 40002; // 闹钟开始选择
    public static final int EVENT_ALARM_EXPIRE_DATE_SELECTOR = 40003; // 闹钟结束选择
    public static final int EVENT_ALARM_REPEAT_SELECTOR_NEW = 40004; //重复日期new


    /**
     * 50000, 60000 and 60001 each stand alone. 60000 and 60001 are registered first in the static
     * block, but insertion order has no effect because SparseArray keeps its keys sorted.
     */
    public static final int EVENT_AEOKE_SHOWEDITDIALOG_TEXT = 50000;
    public static final int EVENT_APP_IS_ON_FRONT = 60000;  //发送消息检测app当前是否处于前台
    public static final int EVENT_APP_IS_WEB  = 60001;   //检测app当前是否处于联网状态

    /**
     * Set only by the constructor and read back by toString. It is the key used to look up hint.
     */
    public int what;
    /**
     * This table must be declared above the static block, since static initialisers run in text
     * order and the block would otherwise call put on a null field. It is public and not final, so
     * a later change to it affects only messages built afterwards, because each message copies its
     * hint at construction.
     */
    public static SparseArray<String> hints = new SparseArray<>();

    static {

        // Each put maps a code to its label. SparseArray finds keys by binary search over its
        // sorted keys, so the order of these lines does not matter, and putting a key twice would
        // replace the first label.
        hints.put(EVENT_APP_IS_ON_FRONT,"app当前是否处于前台");
        hints.put(EVENT_APP_IS_WEB,"app当前网络是否可以");
        hints.put(EVENT_AEOKE_SHOWEDITDIALOG_TEXT, "发送提示消息");
        hints.put(EVENT_PRODUCTMG_UPDATE_LIVE, "wifi状态改变");
        hints.put(EVENT_PRODUCTMG_UPDATE_REBOOT, "用户他处登录");

        hints.put(EVENT_PRODUCT_REPORT_STATUS, "设备状态上报");
        hints.put(EVENT_SERVERPUSH_CHANNEL_POST_DEVICE_RELOAD, "服务器通知设备刷新");
        hints.put(EVENT_PRODUCT_NET_CHANGED, "网络状态改变");

        hints.put(EVENT_PRODUCT_CONFIG_SUCCESS, "设备登录服务器成功");
        hints.put(EVENT_PRODUCT_REPORT_STATUS_ALONE, "设备纯状态上报");
        hints.put(EVENT_PRODUCT_REPORT_STATUS_BATCH, "批量设备状态上报");


        hints.put(EVENT_LOAD_COMMON_DIVES, "加载常用设备数据");
        hints.put(EVENT_LOAD_ROOMS_DEVICE, "加载房间设备数据");
        hints.put(EVENT_LOAD_ROOM, "加载房间数据");
        hints.put(EVENT_LOAD_ALARM, "加载闹钟数据");
        hints.put(EVENT_LOAD_SCENCE, "加载智能条件数据");
        hints.put(EVENT_DEVICE_GET_CAMERA_INFO, "加载摄像头数据");


        hints.put(EVENT_GET_ROOM, "请求家庭列表");
        hints.put(EVENT_GET_DEVICE_INFO, "请求房间列表");
        hints.put(EVENT_GET_DEVICES_INFO, "请求设备列表");
        hints.put(EVENT_ADD_DEVICE, "请求设备添加");
        hints.put(EVENT_DELETE_DEVICE, "请求设备删除");
        hints.put(EVENT_ADD_DEVICE_BY_GATEWAY, "请求网关下设备添加");


        hints.put(EVENT_AIRKISS_UDP_SEND_WIFI_INFO, "udp配置发送airkiss");
        hints.put(EVENT_AIRKISS_UDP_SEND_HID_INFO, "udp配置发送设备id");
        hints.put(EVENT_AIRKISS_UDP_SEND_SCAN_INFO, "udp扫描设备信息");

        hints.put(EVENT_AIRKISS_UDP_SCAN_SUCCESS, "airkiss添加单个设备完成");
        hints.put(EVENT_AIRKISS_UDP_SCAN_CANCLE, "airkiss添加流程完成");
        hints.put(EVENT_AIRKISS_UDP_SCAN_EMPTY, "airkiss未扫描到设备");


        hints.put(EVENT_AEOKE_UDP_SCAN_SUCCESS, "网关添加单个设备完成");
        hints.put(EVENT_AEOKE_UDP_SCAN_CANCLE, "网关添加流程完成");
        hints.put(EVENT_AEOKE_UDP_SCAN_EMPTY, "网关未扫描到设备");
        hints.put(EVENT_AEOKE_UDP_SCAN_SUCCESS_FORHID, "udp扫描到设备");
        hints.put(EVENT_AEOKE_UDP_SCAN_CANCLE_FORHID, "udp扫描设备结束");
        hints.put(EVENT_AEOKE_UDP_SEND_HID_INFO, "网关设置设备id");
        hints.put(EVENT_AIRKISS_EC20_CONFIG_MESSAGE, "网关配置消息");

        hints.put(EVENT_DEVICE_UPDATE_SUCCESS, "更新设备成功");
        hints.put(EVENT_DEVICE_UPDATE_FAILURE, "更新设备失败");
        hints.put(EVENT_MQTT_INIT_SUCCESS, "MQTT连接成功");
        hints.put(EVENT_OSS_CONNECT_PREPARED, "OSS初始化");

        hints.put(EVENT_UPDATE_ROOM, "房间类型设备数据改变");
        hints.put(EVENT_UPDATE_DEVICE, "设备类型设备数据改变");
        hints.put(EVENT_UPDATE_SMART, "智能数据改变");
        hints.put(EVENT_UPDATE_ROOM_DEVICE, "更新房间设备");
        hints.put(EVENT_UPDATE_DEVICES, "设备类型设备数据改变");
        hints.put(EVENT_UPDATE_FAMILY_BG, "家庭背景改变");
        hints.put(EVENT_UPDATE_USER, "用户信息改变");
        hints.put(EVENT_UPDATE_AIRKISS_DEVICE, "初始化设备状态");
        hints.put(EVENT_UPDATE_LOCATION, "定位数据改变");
        hints.put(EVENT_UPDATE_TIMER, "倒计时数据改变");
        hints.put(EVENT_UPDATE_WEATHER, "天气预报数据改变");
        hints.put(EVENT_UPDATE_ADD_SMART, "添加智能成功");
        hints.put(EVENT_UPDATE_GATEWAY_BLUETOOTH, "网关查询配置蓝牙设备");
        hints.put(EVENT_UPDATE_CAMERA, "查询摄像头设备成功");
        hints.put(EVENT_UPDATE_CAMERA_SUCESS, "摄像头修改名称成功");
        hints.put(EVENT_UPDATE_COMMON_DIVES, "常用设备改变成功");
        hints.put(EVENT_UPDATE_PRODUCT, "产品数据改变");
        hints.put(EVENT_UPDATE_SmartStatus, "智能状态更新");


        hints.put(EVENT_OPEN_WIFI_NOTIFY, "wifi开启通知");
        hints.put(EVENT_CLOSE_WIFI_NOTIFY, "wifi关闭通知");

        hints.put(EVENT_CONTROL_COMMON_DEVICE, "常用设备选择发生改变");
        hints.put(EVENT_UPDATE_MCUINFO, "mcuInfo数据更新");

        hints.put(EVENT_DELECT_SMART, "删除智能成功");
        hints.put(EVENT_UPDATE_SMART_NAME, "更新智能名称成功");
        hints.put(EVENT_UPDATE_SMART_SUCCESS, "更新智能成功");

        hints.put(EVENT_REFRESH_RESOURCE_SERVER, "服务器资源更新");
        hints.put(EVENT_LOCATION_COUNTRY, "定位信息国家");

        hints.put(EVENT_CHANGE_LOCATION, "地区选择变更");
        hints.put(EVENT_CHANGE_TIMEZONE, "时区选择变更");
        hints.put(EVENT_UPDATE_SHAREFAMILYLIST, "分享列表发生变更");
        hints.put(EVENT_UPDAT_CURRENTT_FAMILY, "当前家庭发生变更");
        hints.put(EVENT_UPDAT_FAMILY_NAME, "家庭名称发生变更");
        hints.put(EVENT_UPDAT_MESSAGE_CHANGE, "当前消息发生变更");


        hints.put(EVENT_SIRI_ADD_DEVICE, "示例设备添加");
        hints.put(EVENT_SIRI_REMOVE_DEVICE, "示例设备删除");
        hints.put(EVENT_SIRI_UPDATE_DEVICE, "示例设备更新");
        hints.put(EVENT_SIRI_MOVE_ROOM, "示例设备移动房间");
        hints.put(EVENT_SIRI_ADD_ROOM, "示例设备房间添加");
        hints.put(EVENT_SIRI_REMOVE_ROOM, "示例设备房间删除");
        hints.put(EVENT_SIRI_UPDATE_ROOM, "示例设备房间更新");
        hints.put(EVENT_SIRI_SWITCH_HOME, "家庭需要切换,用于删除家庭后指定默认的家庭");
        hints.put(EVENT_SIRI_UPDATE_HOME, "家庭更新");
        hints.put(EVENT_SIRI_REMOVE_HOME, "家庭被删除");
        hints.put(EVENT_SIRI_REMOVE_MEMBERS, "移除成员成功");

        hints.put(EVENT_MSG, "接收到服务器端的消息推送");

        hints.put(EVENT_TIMER_DATA_RELOADING, "刷新常用设备");
        hints.put(EVENT_TIMER_DEVICE_RELOADING, "刷新房间设备");
        hints.put(EVENT_TIMER_ROOM_RELOADING, "刷新房间");

        hints.put(EVENT_TIMER_SMART_RELOADING, "刷新闹钟");
        hints.put(EVENT_TIMER_TIMING_RELOADING, "刷新倒计时");
        hints.put(EVENT_LOAD_DEFAULT_ROOM, "加载默认房间数据");
        hints.put(EVENT_DEVICE_UPDATE, "更新固件版本");

        hints.put(EVENT_ALARM_REPEAT_SELECTOR, "闹钟重复选择");
        hints.put(EVENT_ALARM_DEFAULT_SELECTED, "闹钟自定义选择");
        hints.put(EVENT_ALARM_START_DATE_SELECTOR, "闹钟开始选择");
        hints.put(EVENT_ALARM_EXPIRE_DATE_SELECTOR, "闹钟结束选择");
        hints.put(EVENT_ALARM_REPEAT_SELECTOR_NEW, "闹钟重复选择new");


    }




    /**
     * Copied from hints in the constructor, and null when the code has no entry.
     */
    public String hint;
    /**
     * msg, object and flag are free payload slots whose meaning depends on the code. The class
     * neither checks nor converts them.
     */
    public String msg;

    /**
     * In toString, string concatenation prints this through its own toString, or as the text null
     * when unset.
     */
    public Object object;
    public boolean flag;

    /**
     * sourceFrom and subType appear in toString; deviceId, status and source below do not.
     */
    public String sourceFrom;   //事件来源
    public int subType;    //事件 子类型
    public int deviceId;   //相关设备 id
    public int status;     //设备本地在线状态
    public String source;  //发出位置（日志用）



    /**
     * Takes only the code and resolves hint from the shared table. For example, new
     * EventMessage(22009) gets the label registered for EVENT_UPDATE_TIMER, while new
     * EventMessage(104) gets null because nothing uses 104.
     */
    public EventMessage(int event) {
        this.what = event;
        hint = hints.get(event);
    }

    /**
     * Builds a one-line dump under the name EventMsgObject. flag is printed under the label is,
     * and null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "EventMsgObject{" +
                "what=" + what +
                ", hint='" + hint + '\'' +
                ", msg='" + msg + '\'' +
                ", object=" + object +
                ", is=" + flag +
                ", sourceFrom=" + sourceFrom +
                ", subType=" + subType +
                '}';
    }
}
