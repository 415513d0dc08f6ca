/*
 * Implements the device API by routing each call to one of three places. Commands sent to the
 * device (status, control, daylight, MCU version) go through SendManager, wrapped in a parser
 * callback that turns the raw reply and error code into onSuccess or onError. Server calls go to
 * SmartHomeApi, and status listeners are kept in ListenerManager. Only deleteDevice has its own
 * branching, which it bases on the cached DeviceModel.
 */
package app.sdk.impl;

import app.net.callback.SmartHomeApi;
import app.sdk.SmartSdk;
import app.manager.ListenerManager;
import app.manager.SendManager;
import device.manager.DeviceDataManager;
import app.util.Logger;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.device.CmdParameter;
import com.dradafen.sdk.device.IDevice;
import com.dradafen.sdk.device.OnDeviceStatusListener;
import com.dradafen.smart.bean.request.SortData;
import com.dradafen.smart.bean.result.BleDeviceResult;
import com.dradafen.smart.bean.result.LampUseModel;
import com.dradafen.smart.bean.result.LogInfo;
import com.dradafen.smart.bean.result.UpdateInfoBean;
import com.dradafen.smart.manager.cmd.req.DayLight;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.LinkedHashMap;
import java.util.List;

public class DeviceImpl implements IDevice {
    @Override
    public void getStatus(int deviceId, ResultCallBack<LinkedHashMap<String, String>> callback) {
        // StatusCallback takes the attributes from the device cache once the request finishes, not
        // from the reply. The 0 is handed to SendManager as it stands.
        SendManager.getInstance().getStatus(deviceId, 0, new StatusCallback(this, deviceId, callback));
    }

    @Override
    public void control(CmdParameter param, ResultCallBack callback) {
        SendManager.getInstance().send(param, new ControlCallback(this, callback));
    }

    @Override
    public void deleteDevice(final int deviceId, ResultCallBack callback) {
        // The cached model decides the path below. A device missing from DeviceDataManager fails
        // at once with ERROR_101, and nothing is sent.
        DeviceModel device = DeviceDataManager.getInstance().getDeviceById(deviceId);
        if (device==null){
            callback.onError(Error.ERROR_101.getCodeStr(),"device no existence");
            return;
        }
        // Illegal or local devices are removed from the cache only and reported as success; the
        // server is not called.
        if (device.isIllegalDevice() || device.isLocalDevice()) {
            Logger.log("HttpManager", "deleteDevice() called with: isIllegalDevice = [" + device.isIllegalDevice() + "], isLocalDevice = [" + device.isLocalDevice() + "]");
            DeviceDataManager.getInstance().removeDevice(deviceId);
            callback.onSuccess(null);
            return;
        }
        // Mesh devices that are not gateways go through a chain: server delete first, then the
        // mesh delete in DeleteDeviceCallback, then removal from the cache in DeleteCacheCallback.
        // Every other device gets only the server delete, with the caller's callback passed
        // straight through.
        if (device.getWirelessType() == WirelessType.BLE_MESH && !device.isGatewayDevice()) {
            SmartHomeApi.getInstance().deleteDevice(SmartSdk.getInstance().getHomeId(), deviceId, new DeleteDeviceCallback(this, device, deviceId, callback));
        } else {
            SmartHomeApi.getInstance().deleteDevice(SmartSdk.getInstance().getHomeId(), deviceId, callback);
        }
    }

    @Override
    public void deleteDeviceList(List<Integer> deviceIdList, ResultCallBack callback) {
        // This method does no cache lookup and no mesh step; the ids go to the server as given.
        SmartHomeApi.getInstance().deleteDevices(deviceIdList, callback);
    }

    @Override
    public void deviceOTA(int deviceId, ResultCallBack callback) {
        // This and the other pass-through methods below forward to SmartHomeApi with the caller's
        // callback, so results and errors come from there.
        SmartHomeApi.getInstance().upgradeDevice(deviceId, callback);
    }

    @Override
    public void getBluetoothDeviceList(int deviceId, ResultCallBack<BleDeviceResult> callback) {
        SmartHomeApi.getInstance().getBleDevice(deviceId, callback);
    }

    @Override
    public void getDaylight(int deviceId, ResultCallBack<DayLight> callback) {
        // The daylight value comes from a status query, and DaylightGetCallback maps the reply
        // body to a DayLight.
        SendManager.getInstance().queryStatus(deviceId, new DaylightGetCallback(this, callback));
    }

    @Override
    public void getDeviceLog(int deviceId, int pid, ResultCallBack<LogInfo> callback) {
        SmartHomeApi.getInstance().getDeviceLogs(deviceId, pid, callback);
    }

    @Override
    public void getDeviceSwitchData(int deviceId, ResultCallBack<LampUseModel> callback) {
        SmartHomeApi.getInstance().getLampUseInfo(deviceId, callback);
    }

    @Override
    public void getDeviceUpgradeInfo(int deviceId, ResultCallBack<UpdateInfoBean> callback) {
        SmartHomeApi.getInstance().getUpdateInfo(deviceId, callback);
    }

    @Override
    public void getMcuVersion(int deviceId, ResultCallBack<String> callback) {
        // McuVersionCallback reads mcuVersion from the reply body. It maps error code 0 to
        // ERROR_103.
        SendManager.getInstance().requestInfo(deviceId, new McuVersionCallback(this, callback));
    }

    @Override
    public void registerDeviceStatusListener(OnDeviceStatusListener onDeviceStatusListener) {
        ListenerManager.getInstance().addListener(OnDeviceStatusListener.class, onDeviceStatusListener);
    }

    @Override
    public void setDaylight(int deviceId, DayLight dayLight, ResultCallBack<DayLight> callback) {
            // DaylightSetCallback writes the rtcDevice from the reply into this same dayLight
            // object and then returns it.
            SendManager.getInstance().sendDayLight(deviceId, dayLight, new DaylightSetCallback(this, dayLight, callback));
    }

    @Override
    public void syncBluetoothDevice(int deviceId, String type, ResultCallBack callback) {
        SmartHomeApi.getInstance().reportFirmwareVersion(deviceId, type, callback);
    }

    @Override
    public void unRegisterDeviceStatusListener(OnDeviceStatusListener onDeviceStatusListener) {
        ListenerManager.getInstance().removeListener(OnDeviceStatusListener.class, onDeviceStatusListener);
    }

    @Override
    public void updateCommonDevice(int deviceId, boolean isDaily, ResultCallBack callback) {
        SmartHomeApi.getInstance().setDaily(deviceId, isDaily, callback);
    }

    @Override
    public void updateCommonDeviceList(int[] deviceId, ResultCallBack callback) {
        SmartHomeApi.getInstance().setDailyDevices(deviceId, callback);
    }

    @Override
    public void updateDeviceAndGroupSort(List<SortData> updateData, ResultCallBack callback) {
        SmartHomeApi.getInstance().sortItems(updateData, callback);
    }

    @Override
    public void updateDeviceInfo(int deviceId, String name, String icon, ResultCallBack callback) {
        SmartHomeApi.getInstance().updateDevice(deviceId, name, icon, callback);
    }
}
