/*
 * Describes the light strip to the device framework by filling the inherited deviceConfig and list
 * fields: single-device and group screen classes, state class, name, hints, icons, automation
 * models and recommended commands. No timed open or close actions are set here. clearCacheStatus
 * differs from the sibling manifests by removing two per-device keys instead of one state key.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.LightStrip;
import com.dradafen.iot.view.device.lightstrip.LightStripActivity;
import com.dradafen.iot.view.group.control.lightstrip.GroupLightStripActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：灯带
 * <p>
 */
public class StripLightManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = LightStripActivity.class.getName();
        // A group screen class is set alongside the single-device one.
        deviceConfig.groupActivityClass = GroupLightStripActivity.class.getName();
        deviceConfig.deviceStateClass = LightStrip.class.getName();

        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.deviceTimingActionType = 1;

        // Both product codes below share this one resource object.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_00020104000A01);
        resource.setDeviceOpenHint(R.string.device_open_light);
        resource.setDeviceCloseHint(R.string.device_close_light);
        resource.setDeviceIcon(R.mipmap.ic_light_strip);
        resource.setDeviceOpenIcon(R.mipmap.ic_light_strip_open);
        resource.setDeviceCloseIcon(R.mipmap.ic_light_strip_close);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_striplight);
        deviceConfig.mDeviceResourceMap.put("00010104000A01", resource);
        deviceConfig.mDeviceResourceMap.put("00020104000A01", resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        this.cmdConditionModels = initDeviceCmdConditionList();
        this.cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Conditions read the "status" field, with "1" paired with "redge" and "0" with "fedge".
        // Commands below write "onoff".
        list.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        // Values "1", "0" and "2" carry the open, close and switch labels.
        list.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        list.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return list;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        super.initDeviceRecommendCmdExecuteMap();
        // Keys 3, 4 and 5 use the plain open and close labels rather than the _all variants, while
        // keys 2 and 6 use cmd_open_all. The sent values are still "0" for close and "1" for open.
        // These puts replace any base entries under the same keys.
        this.recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        this.recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        this.recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        this.recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        this.recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }

    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // For deviceId 7 this removes "color7" and then "light7". If the first remove throws,
            // the second is skipped, and nothing is logged either way.
            SPUtil.remove(App.getApp(), "color" + deviceId);
            SPUtil.remove(App.getApp(), "light" + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
