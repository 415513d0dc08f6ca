package com.dradafen.sdk.device;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.request.SortData;
import com.dradafen.smart.bean.result.BleDeviceResult;
import com.dradafen.smart.bean.result.LampUseModel;
import com.dradafen.smart.bean.result.LogInfo;
import com.dradafen.smart.bean.result.UpdateInfoBean;
import com.dradafen.smart.manager.cmd.req.DayLight;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Device operations. Every method returns void and reports its result only through the callback.
 * getBluetoothDeviceList also takes a homeId that its doc does not list.
 */
public interface IDevice {

    /**
     * 更新设备信息
     *
     * @param deviceId
     * @param deviceName
     * @param icon
     * @param callBack
     */
    void updateDeviceInfo(int deviceId, String deviceName, String icon, ResultCallBack callBack);

    /**
     * 删除设备
     *
     * @param deviceId
     * @param callBack
     */
    void deleteDevice(int deviceId, ResultCallBack callBack);

    /**
     * 删除设备（批量）
     *
     * @param deviceId
     * @param callBack
     */
    void deleteDeviceList(List<Integer> deviceId, ResultCallBack callBack);

    /**
     * 获取设备日志
     *
     * @param deviceId
     * @param page     日志所在页
     * @param callBack 返回日志信息
     */
    void getDeviceLog(int deviceId, int page, ResultCallBack<LogInfo> callBack);

    /**
     * 获取设备状态
     *
     * @param deviceId
     * @param callBack 设备的完整状态
     */
    void getStatus(int deviceId, ResultCallBack<LinkedHashMap<String, String>> callBack);

    /**
     * 更新通用设备
     *
     * @param deviceId 设备id
     * @param enable   是否启用
     * @param callBack
     */
    void updateCommonDevice(int deviceId, boolean enable, ResultCallBack callBack);

    /**
     * 更新通用设备列表
     *
     * @param deviceId 设备id
     * @param callBack
     */
    void updateCommonDeviceList(int[] deviceId, ResultCallBack callBack);

    /**
     * 获取设备开关统计
     *
     * @param deviceId 设备id
     * @param callBack
     */
    void getDeviceSwitchData(int deviceId, ResultCallBack<LampUseModel> callBack);

    /**
     * 注册设备状态回调
     *
     * @param l 回调监听
     */
    void registerDeviceStatusListener(OnDeviceStatusListener l);

    /**
     * 解注册设备状态回调
     *
     * @param l 回调监听
     */
    void unRegisterDeviceStatusListener(OnDeviceStatusListener l);

    void deviceOTA(int deviceId, ResultCallBack callBack);

    void getDeviceUpgradeInfo(int deviceId, ResultCallBack<UpdateInfoBean> callBack);

    /**
     * 获取MCU信息
     *
     * @param deviceId 设备id
     * @param callBack 查询回调
     */
    void getMcuVersion(int deviceId, ResultCallBack<String> callBack);

    /**
     * 更新设备排序
     *
     * @param data     设备信息排序
     * @param callBack 回调
     */
    void updateDeviceAndGroupSort(List<SortData> data, ResultCallBack callBack);

    /**
     * 获取周围未被添加的蓝牙网关设备
     *
     * @param callBack
     */
    void getBluetoothDeviceList(int homeId, ResultCallBack<BleDeviceResult> callBack);

    void syncBluetoothDevice(int gatewayId, String macs, ResultCallBack callBack);

    /**
     * Destination, channel, gap, timeout, retries and commands all come from data; build it with
     * CmdParameter.Builder to get the default gap and timeout.
     */
    void control(CmdParameter data, ResultCallBack callBack);

    void getDaylight(int deviceId, ResultCallBack<DayLight> callBack);

    void setDaylight(int deviceId, DayLight data, ResultCallBack<DayLight> callBack);

}
