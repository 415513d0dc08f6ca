/*
 * Describes the DLT light, which has an MCU, to the device-manifest framework. It registers one
 * DeviceResource under two product codes and builds automation conditions on "status" and actions
 * on "onoff". It also supplies timed open and close actions that send "set_mode" with a mode
 * value, plus preset recommend commands. clearCacheStatus drops this device's colour, brightness
 * and saved base-state preference entries.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ModeTimingActionBean;
import com.dradafen.iot.data.device.DLTLight;
import com.dradafen.iot.view.device.toplight.DLTLightActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class DLTLightManifest extends BaseDeviceManifest {
    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = DLTLightActivity.class.getName();
        deviceConfig.deviceStateClass = DLTLight.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = true;
        deviceConfig.deviceTimingActionType = 1;

        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_00010104000F01);
        deviceResource.setDeviceOpenHint(R.string.device_open_light);
        deviceResource.setDeviceCloseHint(R.string.device_close_light);
        deviceResource.setDeviceIcon(R.mipmap.ic_dlt_light);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_dlt_light_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_dlt_light_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_dlt_light);
        // The same DeviceResource instance is stored under both codes, so a later change to it
        // shows under either code.
        deviceConfig.mDeviceResourceMap.put("00010109000F01", deviceResource);
        deviceConfig.mDeviceResourceMap.put("00010104000F01", deviceResource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // Both fields come from the builders below; change a builder and automation follows.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Rising and falling conditions on "status": "1" with "redge", "0" with "fedge".
        list.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        list.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        // "2" on "onoff" is offered under the switch label, next to the plain "1" and "0".
        list.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return list;
    }

    @Override
    public void initDeviceOpenActions() {
        // Each call builds a fresh list, so calling again replaces the actions instead of
        // appending. The first entry, "none", carries an empty command and an empty value.
        mOpenActions = new ArrayList<>();
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none), "", ""));
        // Each label is tied to its own "set_mode" value. The open values are 1, 2, 3, 4 and 6,
        // and 5 is kept for the close list. When editing, move a label and its value together.
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_3), "set_mode", "1"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_5), "set_mode", "2"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_6), "set_mode", "3"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_4), "set_mode", "4"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.dlt_light_mode6), "set_mode", "6"));
    }

    @Override
    public void initDeviceCloseActions() {
        mCloseActions = new ArrayList<>();
        mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none), "", ""));
        // Apart from the empty entry, closing offers only mode value "5".
        mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.dlt_light_mode5), "set_mode", "5"));
    }
    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // These puts come after the base call, so they replace any base entries under keys 2 to 6.
        // Even keys open with "onoff" "1" and odd keys close with "onoff" "0".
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
            // For device 3 this removes "color3", "light3" and "BaseDeviceState3". An exception is
            // printed and not rethrown.
            SPUtil.remove(App.getApp(),"color" + deviceId);
            SPUtil.remove(App.getApp(),"light" + deviceId);
            SPUtil.remove(App.getApp(),"BaseDeviceState" +deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
