/*
 * Stage codes 0 to 10 of the BLE sub-device setup flow, held as public static ints; the trailing
 * comments mark the stage that yields the product id and the one that yields the device id.
 */
package com.dradafen.iot.manager.gateway;

public class BleState {
    public static int BSS_COMPLETE = 0;//已完成
    public static int BSS_CHECK_MESH = 1; //检测mesh网络是否需要重置
    public static int BSS_DEFAULT_MESH = 2;//重置mesh网络
    public static int BSS_REQ_ADD = 3;//请求添加设备(该阶段可获得设备PID)
    public static int BSS_LISTEN_ADDR = 4;//监听新地址
    public static int BSS_SET_ADDR = 5;//设置新地址
    public static int BSS_CURRENT_MESH = 6;//请求当前mesh信息
    public static int BSS_CURRENT_MESH_FINISHED = 7;//请求当前mesh信息完成
    public static int BSS_PAIR_NEW_DEV = 8;//配对新设备(该阶段可获得设备DID)
    public static int BSS_PAIR_NEW_DEV_FINISHED = 9;//配对新设备完成
    public static int BSS_REQ_PID = 10;//扫描未配对的设备产品ID
}
