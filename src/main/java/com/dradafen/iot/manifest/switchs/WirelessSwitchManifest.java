/*
 * Describes a one-button low-power wireless switch. initDeviceRes sets SwitchActivity and
 * SwitchBle, clears the on/off, MCU and init flags, and allows 40000 ms for configuration.
 * initDeviceAuto offers the device only as an automation condition, with a single trigger, and an
 * empty action list that agrees with isAutoExecute being false.
 */
package com.dradafen.iot.manifest.switchs;

import com.dradafen.iot.R;
import com.dradafen.iot.data.device.SwitchBle;
import com.dradafen.iot.view.device.swtich.SwitchActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class WirelessSwitchManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = SwitchActivity.class.getName();
        deviceConfig.deviceStateClass = SwitchBle.class.getName();
        deviceConfig.isHaveOnOff = false;
        deviceConfig.isHaveMcu = false;
        deviceConfig.isNeedInit=false;
        deviceConfig.isLowPowerDevice=true;
        deviceConfig.configTimeoutMillisecond=40000;

        // One resource object using the same image for all icon states serves both product codes.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_00020202000101);
        resource.setDeviceOpenHint(R.string.device_open_power);
        resource.setDeviceCloseHint(R.string.device_close_power);
        resource.setDeviceIcon(R.mipmap.ic_switch_ble);
        resource.setDeviceOpenIcon(R.mipmap.ic_switch_ble);
        resource.setDeviceCloseIcon(R.mipmap.ic_switch_ble);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_switch);

        deviceConfig.mDeviceResourceMap.put("00010202000101",resource);
        deviceConfig.mDeviceResourceMap.put("00020202000102",resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = false;
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // The single button still reports on the numbered field "click1", with value "1" and the
        // "bedge" tag.
        list.add(new CmdConditionModel(R.string.cmd_click, "click1", "1", "bedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        // A new empty list is returned, so the device has no automation actions but
        // cmdExecuteModels is never left null here.
        return new ArrayList<>();
    }

    @Override
    public void clearCacheStatus(int status) {

    }
}
