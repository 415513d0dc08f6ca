/*
 * Describes the single-channel switch to the device framework. initDeviceRes fills deviceConfig
 * with the control, group and state class names, the capability flags and one set of texts and
 * icons. initDeviceAuto turns on both automation roles and fills cmdConditionModels and
 * cmdExecuteModels from the two list builders. Conditions read the "status" field, and actions
 * write the "onoff" field.
 */
package com.dradafen.iot.manifest.switchs;

import com.dradafen.iot.R;
import com.dradafen.iot.data.device.Switch;
import com.dradafen.iot.view.device.swtich.SwitchWifiActivity;
import com.dradafen.iot.view.group.control.swtich.GroupSwitchWifiActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class SwitchManifest extends BaseDeviceManifest {

    /**
     * No cached state is kept for this type, so the override ignores status and does nothing.
     */
    @Override
    public void clearCacheStatus(int status) {

    }

    @Override
    public void initDeviceRes() {
        // Class names are stored as strings from getName(), so moving or renaming these activities
        // or the Switch state class changes the stored values.
        deviceConfig.deviceActivityClass = SwitchWifiActivity.class.getName();
        deviceConfig.groupActivityClass = GroupSwitchWifiActivity.class.getName();
        deviceConfig.deviceStateClass = Switch.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.deviceTimingActionType = 1;
        deviceConfig.isHaveMcu = false;

        // A single DeviceResource instance is put under both product codes below. A later change
        // made through either map entry therefore shows for both.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_00020103000102);
        resource.setDeviceOpenHint(R.string.device_open_power);
        resource.setDeviceCloseHint(R.string.device_close_power);
        resource.setDeviceIcon(R.mipmap.ic_switch_wifi);
        resource.setDeviceOpenIcon(R.mipmap.ic_switch_wifi_open);
        resource.setDeviceCloseIcon(R.mipmap.ic_switch_wifi_close);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_wall_switch);
        resource.setDeviceControlIcon(R.mipmap.control_icon_01000202);

        deviceConfig.mDeviceResourceMap.put("00010103000101",resource);
        deviceConfig.mDeviceResourceMap.put("00020103000102",resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Each condition pairs a label with a field, a value and an edge tag. "status" equal to
        // "1" tagged "redge" is the open trigger, and "0" tagged "fedge" is the close trigger.
        list.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        // Actions write "onoff" as "1" for open, "0" for close and "2" for the cmd_switch entry.
        list.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        list.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return list;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The base version runs first, and these presets are then added to the same map. Keys 3,
        // 4, 2 and 6 write "onoff" "1", and key 5 writes "0".
        super.initDeviceRecommendCmdExecuteMap();
        recommendCmdExecuteModels.put(3,new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        recommendCmdExecuteModels.put(4,new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        recommendCmdExecuteModels.put(5,new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        recommendCmdExecuteModels.put(2,new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(6,new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }
}
