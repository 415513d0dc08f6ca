/*
 * Describes the fan lamp to the device-manifest framework. Its screen is FanimpActivity and its
 * state class is Fanlamp, with on/off and an MCU. One DeviceResource serves two product codes.
 * Automation uses the "all" labels for both conditions and actions, and offers only open and
 * close, with no switch. Recommend slots map to on/off, and clearCacheStatus removes the single
 * saved state entry for a device.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.Fanlamp;
import com.dradafen.iot.view.device.fanlmp.FanimpActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class FanLightManifest extends BaseDeviceManifest {
    private static final String TAG = "FanLightManifest";
    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = FanimpActivity.class.getName();
        deviceConfig.deviceStateClass = Fanlamp.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = true;
        deviceConfig.deviceTimingActionType = 1;

        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_3_fan_imp);
        deviceResource.setDeviceOpenHint(R.string.device_open_power);
        deviceResource.setDeviceCloseHint(R.string.device_close_power);
        deviceResource.setDeviceIcon(R.mipmap.ic_fanimp);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_fanlmp_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_fanlmp_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_fanimp);
        deviceConfig.mDeviceResourceMap.put("00010109000101", deviceResource);
        // Both codes share the same resource instance.
        deviceConfig.mDeviceResourceMap.put("00020109000101", deviceResource);
    }
    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        cmdConditionModels = initDeviceCmdConditionList();
        // The fields take the lists from the builders, so edits to a builder reach automation.
        cmdExecuteModels = initDeviceCmdExecuteList();
    }
    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Both conditions use the "all" labels on "status": "1" with "redge", "0" with "fedge".
        list.add(new CmdConditionModel(R.string.cmd_open_all, "status", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close_all, "status", "0", "fedge"));
        return list;
    }
    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        // Only "1" and "0" are offered on "onoff", so no toggle action exists for this device.
        list.add(new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        return list;
    }
    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // These entries follow the base call and replace anything it put under keys 2 to 6. Keys
        // 2, 4 and 6 open and keys 3 and 5 close.
        super.initDeviceRecommendCmdExecuteMap();
        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }

    /**
     * 清除缓存状态
     */
    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // The whole saved state sits under one key, for example "Fanlamp5" for device 5. The
            // log runs only if the removal returns normally; an exception is printed instead.
            SPUtil.remove(App.getApp(),"Fanlamp" + deviceId);
            LogUtil.d(TAG, "clearCacheStatus deviceId=[" + deviceId + "成功]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
