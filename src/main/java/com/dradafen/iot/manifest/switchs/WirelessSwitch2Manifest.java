/*
 * Describes a two-button low-power wireless switch. initDeviceRes points deviceConfig at
 * Switch2WirelessActivity and SwitchBle, clears the on/off, MCU and init flags, and sets a 40000
 * ms (40 s) configuration timeout. initDeviceAuto lets the device act only as an automation
 * condition: each button becomes a trigger, while the action list stays empty to match
 * isAutoExecute being false.
 */
package com.dradafen.iot.manifest.switchs;

import com.dradafen.iot.R;
import com.dradafen.iot.data.device.SwitchBle;
import com.dradafen.iot.view.device.switch2.Switch2WirelessActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class WirelessSwitch2Manifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = Switch2WirelessActivity.class.getName();
        deviceConfig.deviceStateClass = SwitchBle.class.getName();
        deviceConfig.isHaveOnOff = false;
        deviceConfig.isHaveMcu = false;
        deviceConfig.isNeedInit=false;
        deviceConfig.isLowPowerDevice=true;
        deviceConfig.configTimeoutMillisecond=40000;

        // The plain, open and close icons are the same image, and one resource object serves both
        // product codes.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_00020202000201);
        resource.setDeviceOpenHint(R.string.device_open_power);
        resource.setDeviceCloseHint(R.string.device_close_power);
        resource.setDeviceIcon(R.mipmap.ic_switch_ble2);
        resource.setDeviceOpenIcon(R.mipmap.ic_switch_ble2);
        resource.setDeviceCloseIcon(R.mipmap.ic_switch_ble2);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_switch2);

        deviceConfig.mDeviceResourceMap.put("00010202000201",resource);
        deviceConfig.mDeviceResourceMap.put("00020202000202",resource);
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
        // Each button reports on its own field, "click1" or "click2", with value "1" and the
        // "bedge" tag.
        list.add(new CmdConditionModel(R.string.cmd_click1, "click1", "1", "bedge"));
        list.add(new CmdConditionModel(R.string.cmd_click2, "click2", "1", "bedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        // A new empty list is returned, so cmdExecuteModels is set to an empty list rather than
        // null, even though no actions are offered.
        return new ArrayList<>();
    }

    @Override
    public void clearCacheStatus(int status) {

    }
}
