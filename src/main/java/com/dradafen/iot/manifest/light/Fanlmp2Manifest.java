/*
 * Describes the second fan lamp model, which has separate light and fan channels, to the
 * device-manifest framework. Automation conditions watch "status1" for the light and "status2" for
 * the fan. Actions drive "onoff1", "onoff2" or both together through "onoff_all", and the
 * recommend slots also use "onoff_all". Timed open actions choose one of four "set_mode" values;
 * the close list has no entries. clearCacheStatus removes the saved base-state entry for a device
 * id.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ModeTimingActionBean;
import com.dradafen.iot.data.device.Fanlamp2;
import com.dradafen.iot.view.device.fanlmp2.FanLmp2Activity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class Fanlmp2Manifest extends BaseDeviceManifest {
    private static final String TAG = "Fanlmp2Manifest";

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = FanLmp2Activity.class.getName();
        deviceConfig.deviceStateClass = Fanlamp2.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = true;
        deviceConfig.deviceTimingActionType = 1;

        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_3_fan_imp);
        deviceResource.setDeviceOpenHint(R.string.device_open_power);
        deviceResource.setDeviceCloseHint(R.string.device_close_power);
        deviceResource.setDeviceIcon(R.mipmap.ic_fanimp2);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_fanlmp_open2);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_fanlmp_close2);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_fanimp2);
        deviceConfig.mDeviceResourceMap.put("00010109000401", deviceResource);
        // Both product codes point at the same resource instance.
        deviceConfig.mDeviceResourceMap.put("00020109000401", deviceResource);
    }
    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        cmdConditionModels = initDeviceCmdConditionList();
        // Automation lists are taken from the builders below, so they change with them.
        cmdExecuteModels = initDeviceCmdExecuteList();
    }
    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Light conditions use "status1" and fan conditions use "status2". Each pairs "1" with
        // "redge" and "0" with "fedge".
        list.add(new CmdConditionModel(R.string.cmd_open_light, "status1", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close_light, "status1", "0", "fedge"));
        list.add(new CmdConditionModel(R.string.cmd_open_fan, "status2", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close_fan, "status2", "0", "fedge"));
        return list;
    }
    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        // The open actions come first (fan, light, all), then the close actions in the same order.
        // The fan labels go with "onoff2", the light labels with "onoff1", and the all labels with
        // "onoff_all".
        list.add(new CmdExecuteModel(R.string.cmd_fan_open, "onoff2", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_light_open, "onoff1", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_open_all, "onoff_all", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_fan_close, "onoff2", "0"));
        list.add(new CmdExecuteModel(R.string.cmd_light_close, "onoff1", "0"));
        list.add(new CmdExecuteModel(R.string.cmd_close_all, "onoff_all", "0"));
        return list;
    }

    @Override
    public void initDeviceOpenActions() {
        // Built fresh on each call. A "none" entry with empty command and value comes first, then
        // "set_mode" values 1 to 4, each tied to its own label.
        mOpenActions = new ArrayList<>();
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none), "", ""));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.fanlmp2_mode1), "set_mode", "1"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.fanlmp2_mode2), "set_mode", "2"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.fanlmp2_mode3), "set_mode", "3"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.fanlmp2_mode4), "set_mode", "4"));
    }

    @Override
    public void initDeviceCloseActions() {
        // An empty, non-null list: no close action, not even "none", is offered for this device.
        mCloseActions = new ArrayList<>();
    }
    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // Every recommend entry switches both channels through "onoff_all". Keys 2, 4 and 6 send
        // "1" and keys 3 and 5 send "0", replacing any base entries under those keys.
        super.initDeviceRecommendCmdExecuteMap();
        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all, "onoff_all", "0"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all, "onoff_all", "1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all, "onoff_all", "0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff_all", "1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff_all", "1"));
    }

    /**
     * 清除缓存状态
     */
    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // Removes "BaseDeviceState" plus the id, for example "BaseDeviceState9". The log line
            // is skipped when an exception is caught and printed.
            SPUtil.remove(App.getApp(),"BaseDeviceState" + deviceId);
            LogUtil.d(TAG, "clearCacheStatus deviceId=[" + deviceId + "成功]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
