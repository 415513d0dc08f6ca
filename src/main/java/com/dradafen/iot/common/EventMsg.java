/*
 * Defines the fixed set of app event codes, each pairing a numeric code with a Chinese hint and
 * carrying a payload (text, object, flag) that senders attach with the chained append methods. The
 * codes fall into bands: low hundreds for connection and login state, 10000s for data loading,
 * 20000s for requests, 21000s for UDP, gateway and pairing-view events, 22000s for data changes,
 * 30000s for view refreshes, 40000s for alarm time pickers and 50000 for messages. Each constant
 * is one shared instance, so an attached payload belongs to the constant, not to a single sending
 * of it.
 */
package com.dradafen.iot.common;

/**
 * 公共event
 *
 */

public enum EventMsg {
/*===============================================state=============================================================*/

    //wifi状态改变
    STATE_WIFI_CHANGE( 100,"wifi状态改变"),

    //用户登录被迫下线
    STATE_DIFF_LOGIN( 101,"用户他处登录"),

    //设备状态上报
    STATE_DEVICE_INFORM(102 ,"设备状态上报"),

    //服务器通知设备刷新
    STATE_SERVICE_NOTIFY(103,"服务器通知设备刷新"),

    //网络状态改变
    STATE_NET_STATE_CHANGE( 105,"网络状态改变"),

    //设备登录服务器成功
    STATE_DEVICE_LOGIN( 106,"设备登录服务器成功"),



    //加载常用设备数据
    DATA_LOAD_DEVICE_NORMAL( 10000,"加载常用设备数据"),

    //加载房间设备数据
    DATA_LOAD_DEVICE_STRIP( 10001,"加载房间设备数据"),

    //加载房间数据
    DATA_LOAD_ROOM( 10002,"加载房间数据"),

    //加载设备闹钟数据
    DATA_LOAD_CLOCK( 10003,"加载闹钟数据"),

    //加载设备条件数据
    DATA_LOAD_CONDITION_DATA( 10004,"加载智能条件数据"),

    //加载摄像头数据
    DATA_LOAD_CAMERA_DATA( 10005,"加载摄像头数据"),


    //请求家庭列表
    REQUEST_HOME_LIST( 20000,"请求家庭列表"),

    //请求房间列表
    REQUEST_ROOM_LIST( 20001,"请求房间列表"),

    //请求设备列表
    REQUEST_DEVICE_LIST( 20002,"请求设备列表"),

    //请求设备添加
    REQUEST_DEVICE_ADD( 20003,"请求设备添加"),

    //请求设备删除
    REQUEST_DEVICE_DELETE( 20004,"请求设备删除"),

    //请求设备网关下添加
    REQUEST_DEVICE_GATEWAY_ADD( 20005,"请求网关下设备添加"),
/*===============================================udp===========================================================================*/

    //udp配置发送airkiss
    UDP_CONFIG_AIRKISS( 21001,"udp配置发送airkiss"),

    //udp配置发送设备id
    UDP_CONFIG_SET_ID( 21002,"udp配置发送设备id"),

    //udp扫描设备信息
    UDP_SCAN_DEVICE_INFO( 21003,"udp扫描设备信息"),

    //udp扫描到设备
    STATE_SCAN_DEVICE_INFO( 21014,"udp扫描到设备"),

    //udp扫描设备结束
    STATE_SCAN_DEVICE_END( 21015,"udp扫描设备结束"),

    //网关设置设备id
    STATE_GATEWAY_CONFIG_ID( 21016,"网关设置设备id"),

    //网关设置成功回复
    STATE_GATEWAY_CONFIG_MSG( 21017,"网关配置消息"),

    /**
     * Success and failure of a device update get separate codes, 21018 and 21019, so a receiver
     * can branch on what alone.
     */
    STATE_UPDATE_DEVICE_SUCCESS( 21018,"更新设备成功"),

    STATE_UPDATE_DEVICE_FAIL( 21019,"更新设备失败"),




/*=====================================data===================================================================================*/

    // 房间类型设备数据改变
     DATA_CHANGE_EXECUTE_ROOM( 22000,"房间类型设备数据改变"),

    // 设备类型设备数据改变
     DATA_CHANGE_EXECUTE_TYPE( 22001,"设备类型设备数据改变"),

    // 智能数据改变
     DATA_CHANGE_AUTO_NEW_DATA( 22002,"智能数据改变"),

    //更新房间设备
    DATA_UPDATE_ROOM_DEVICE( 22003,"更新房间设备"),

    // 设备类型设备数据改变
    DATA_CHANGE_DEVICE_INFO( 22004,"设备类型设备数据改变"),

    // 家庭背景改变
    DATA_CHANGE_HOME_BG( 22005,"家庭背景改变"),

    // 用户信息改变
    DATA_CHANGE_USER_INFO( 22006,"用户信息改变"),

    //初始化设备状态
    DATA_INIT_DEVICE_STATE( 22007,"初始化设备状态"),

    //定位数据改变
    DATA_CHANGE_LOCATION( 22008,"定位数据改变"),

    //倒计时数据改变
    DATA_CHANGE_TIMER( 22009,"倒计时数据改变"),

    //天气预报数据改变
    DATA_CHANGE_WEATHER( 22010,"天气预报数据改变"),

    //添加智能成功
    DATA_AUTO_SUCCESS( 22011,"添加智能成功"),


    //查询网关下的蓝牙设备
    DATA_GATEWAY_QUERY_BLE( 22012,"网关查询配置蓝牙设备"),

    //查询摄像头设备成功
    DATA_QUERY_CAMERA_DEVICE( 22013,"查询摄像头设备成功"),

    //摄像头修改名称成功
    DATA_CHANGE_CAMERA_INFO( 22014,"摄像头修改名称成功"),

    //常用设备改变成功
    DATA_CHANGE_COMMON_DEVICE( 22015,"常用设备改变成功"),

    //产品数据改变
    DATA_CHANGE_PRODUCT_DATA( 22016,"产品数据改变"),

    //智能状态更新
    DATA_CHANGE_AUTO_STATE( 22017,"智能状态更新"),

    //wifi开启了
    DATA_CHANGE_WIFI_ENABLE( 22018,"wifi开启通知"),

    //wifi关闭了
    DATA_CHANGE_WIFI_DISABLE( 22019,"wifi关闭通知"),

    //常用设备选择发生改变
    DATA_CHANGE_SELECT_COMMON_DEVICE( 22020,"常用设备选择发生改变"),

    //mcuInfo数据更新
    DATA_CHANGE_MCU_INFO( 22021,"mcuInfo数据更新"),

    //视图控制单个设备添加完成
    VIEW_AIRKISS_ADD( 21007,"airkiss添加单个设备完成"),

    //视图控制配置流程完成
    VIEW_AIRKISS_END( 21008,"airkiss添加流程完成"),

    //视图控制未扫描到设备
    VIEW_AIRKISS_NO( 21009,"airkiss未扫描到设备"),

    //网关添加单个设备完成
    GATEWAY_ADD_DEVICE( 21010,"网关添加单个设备完成"),

    //视图控制配置流程完成
    GATEWAY_CONFIG_END( 21011,"网关添加流程完成"),

    //视图控制未扫描到设备
    VIEW_GATEWAY_NO( 21012,"网关未扫描到设备"),



/*==========================================view============================================================================*/

    //刷新常用设备
    VIEW_REFRESH_DEVICE_NORMAL( 30000,"刷新常用设备"),

    //更新房间设备
    VIEW_REFRESH_DEVICE_STRIP( 30001,"刷新房间设备"),

    //更新房间数据
    VIEW_REFRESH_ROOM( 30002,"刷新房间"),

    //更新闹钟数据
    VIEW_REFRESH_CLOCK( 30003,"刷新闹钟"),

    //更新倒计时数据
    VIEW_REFRESH_TIMER( 30004,"刷新倒计时"),

    //加载默认房间数据
    VIEW_REFRESH_NORMAL_ROOM( 30005,"加载默认房间数据"),

    /**
     * 闹钟重复事件通知，自定义时间通知
     */
    VIEW_TIME_REPEAT( 40000,"闹钟重复选择"),

    /**
     * 闹钟重复事件通知，自定义时间通知
     */
    VIEW_TIME_REPEAT_DIV( 40001,"闹钟自定义选择"),

    /**
     * 闹钟重复事件通知，自定义时间通知,开始时间
     */
    VIEW_TIME_START( 40002,"闹钟开始选择"),


    /**
     * 闹钟重复事件通知，自定义时间通知，结束时间
     */
    VIEW_TIME_END( 40003,"闹钟结束选择"),

    /**
     * 发送提示消息
     */
    DATA_SHOW_MSG( 50000,"发送提示消息"),

    /**
     * The lone semicolon ends the constant list; new constants go above it.
     */
    ;

    /**
     * Set by the constructor from the constant's declaration and read by receivers to tell events
     * apart; it is public and not final, so any code can overwrite it.
     */
    public int what;
    public String hint;
    /**
     * Payload fields start as null, null and false and keep whatever the last append wrote, since
     * every sender and receiver shares the constant.
     */
    public String msg;
    public Object object;
    public boolean is;
    /**
     * Each overload sets one payload field and returns the same constant, so calls chain, e.g.
     * DATA_SHOW_MSG.append("text").append(true); fields not touched keep earlier values.
     */
    public EventMsg append(String msg){
        this.msg=msg;
        return this;
    }
    /**
     * Overload resolution picks this only when the argument's static type is neither String nor
     * boolean, so a String goes to msg.
     */
    public EventMsg append(Object object){
        this.object=object;
        return this;
    }
    public EventMsg append(boolean is){
        this.is=is;
        return this;
    }
    /**
     * Enum constructors run once per constant when the type loads, fixing what and hint then, e.g.
     * 100 and the wifi hint for STATE_WIFI_CHANGE.
     */
    EventMsg(int what, String hint){
        this.what=what;
        this.hint=hint;
    }

    @Override
    public String toString() {
        // An unset msg prints as 'null' inside quotes, e.g. EventMsg{what=50000, hint='发送提示消息',
        // msg='null', object=null, is=false}.
        final StringBuffer sb = new StringBuffer("EventMsg{");
        sb.append("what=").append(what);
        sb.append(", hint='").append(hint).append('\'');
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", object=").append(object);
        sb.append(", is=").append(is);
        sb.append('}');
        return sb.toString();
    }
}
