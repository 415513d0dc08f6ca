/*
 * Describes a three-button low-power wireless switch. initDeviceRes points deviceConfig at
 * Switch3WirelessActivity and SwitchBle, clears the on/off, MCU and init flags, and sets a 40000
 * ms configuration timeout. initDeviceAuto offers the device only as an automation condition, with
 * one trigger per button, and leaves the action list empty in line with isAutoExecute being false.
 */
package com.dradafen.iot.manifest.switchs;

import com.dradafen.iot.R;
import com.dradafen.iot.data.device.SwitchBle;
import com.dradafen.iot.view.device.switch3.Switch3WirelessActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class WirelessSwitch3Manifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = Switch3WirelessActivity.class.getName();
        deviceConfig.deviceStateClass = SwitchBle.class.getName();
        deviceConfig.isHaveOnOff = false;
        deviceConfig.isHaveMcu = false;
        deviceConfig.isNeedInit=false;
        deviceConfig.isLowPowerDevice=true;
        deviceConfig.configTimeoutMillisecond=40000;

        // A single resource with one image for every icon state is shared by both product codes
        // below.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_00020202000301);
        resource.setDeviceOpenHint(R.string.device_open_power);
        resource.setDeviceCloseHint(R.string.device_close_power);
        resource.setDeviceIcon(R.mipmap.ic_switch_ble3);
        resource.setDeviceOpenIcon(R.mipmap.ic_switch_ble3);
        resource.setDeviceCloseIcon(R.mipmap.ic_switch_ble3);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_switch3);

        deviceConfig.mDeviceResourceMap.put("00010202000301",resource);
        deviceConfig.mDeviceResourceMap.put("00020202000302",resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = false;
        // Both lists are rebuilt on every call, so calling this again replaces the earlier models.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Buttons one to three report on "click1", "click2" and "click3", each with value "1" and
        // the "bedge" tag. Adding a button means adding a matching entry here.
        list.add(new CmdConditionModel(R.string.cmd_click1, "click1", "1", "bedge"));
        list.add(new CmdConditionModel(R.string.cmd_click2, "click2", "1", "bedge"));
        list.add(new CmdConditionModel(R.string.cmd_click3, "click3", "1", "bedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        // A new empty list is returned, so no actions appear while cmdExecuteModels still holds a
        // list and not null.
        return new ArrayList<>();
    }

    @Override
    public void clearCacheStatus(int status) {

    }
}
