/*
 * Describes a single-channel switch that uses the numbered fields status1 and onoff1.
 * initDeviceRes sets SwitchWifiActivity and SwitchBle, turns on/off support on, and sets timing
 * action type 2. It registers one resource for two product codes. initDeviceAuto offers the
 * channel as both an automation condition and an action. The open and close action lists each hold
 * one entry, for the left key on onoff1.
 */
package com.dradafen.iot.manifest.switchs;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.KeyTimingActionBean;
import com.dradafen.iot.data.device.SwitchBle;
import com.dradafen.iot.view.device.swtich.SwitchWifiActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class ZeroFireSwitchManifest extends BaseDeviceManifest {

    /**
     * No cached state is kept for this type, so status is ignored.
     */
    @Override
    public void clearCacheStatus(int status) {

    }

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = SwitchWifiActivity.class.getName();
        deviceConfig.deviceStateClass = SwitchBle.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.deviceTimingActionType = 2;

        // One image is used for every icon state, and this single object is shared by both product
        // codes below.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_00010203000101);
        resource.setDeviceOpenHint(R.string.device_open_power);
        resource.setDeviceCloseHint(R.string.device_close_power);
        resource.setDeviceIcon(R.mipmap.ic_switch_ble);
        resource.setDeviceOpenIcon(R.mipmap.ic_switch_ble);
        resource.setDeviceCloseIcon(R.mipmap.ic_switch_ble);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_switch);

        deviceConfig.mDeviceResourceMap.put("00010203000101",resource);
        deviceConfig.mDeviceResourceMap.put("00020203000101",resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // Both lists are rebuilt on every call, replacing the earlier models.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Even with only one channel, the condition reads "status1", not an unnumbered field. "1"
        // tagged "redge" opens it, and "0" tagged "fedge" closes it.
        list.add(new CmdConditionModel(R.string.cmd_open, "status1", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close, "status1", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        // Actions write "onoff1" as "1" to open or "0" to close, matching the condition field's
        // number.
        list.add(new CmdExecuteModel(R.string.cmd_open, "onoff1", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close, "onoff1", "0"));
        return list;
    }

    @Override
    public void initDeviceOpenActions() {
        // The left-key label is resolved through App.getApp().getString at build time, so the
        // application must already exist.
        mOpenActions = new ArrayList<>();
        mOpenActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_left_key),"onoff1", "1"));
    }

    @Override
    public void initDeviceCloseActions() {
        // Mirrors the open list with the same key and field, but writes "0" instead of "1".
        mCloseActions = new ArrayList<>();
        mCloseActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_left_key),"onoff1", "0"));
    }
}
