/*
 * Registers a downlight type with the base manifest. initDeviceRes sets the screens, state class
 * and flags, and binds one resource set to two product codes. initDeviceAuto fills the automation
 * condition and action lists, and the later overrides add recommended actions, four scene entries
 * and a cache reset. All writes go to inherited fields.
 */
package com.dradafen.iot.manifest.gateway;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.ble.BleLight;
import com.dradafen.iot.view.device.ble_light.cwrgb.BleCWRGBLightActivity;
import com.dradafen.iot.view.group.control.ble_light.cwrgb.GroupBleCWRGBLightActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : cwdl
 */

public class CWDownLightGatewayManifest extends BaseDeviceManifest {
    @Override
    public void initDeviceRes() {
        // getName stores the class names as strings, so they stay correct if these classes move.
        deviceConfig.deviceActivityClass = BleCWRGBLightActivity.class.getName();
        deviceConfig.groupActivityClass = GroupBleCWRGBLightActivity.class.getName();
        deviceConfig.deviceStateClass = BleLight.class.getName();
        deviceConfig.isHaveOnOff = true;   // on off 开关
        deviceConfig.isHaveMcu = false;     //  是否是 mcu
        deviceConfig.deviceTimingActionType = 1;

        deviceConfig.isHaveColor = true;



        // One DeviceResource, with a name, two hints and five icons, serves both product codes
        // below.
        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_00020404001201);
        deviceResource.setDeviceOpenHint(R.string.device_open_light);
        deviceResource.setDeviceCloseHint(R.string.device_close_light);
        deviceResource.setDeviceIcon(R.mipmap.ic_downlight);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_downlight_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_downlight_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_downlight);
        deviceResource.setDeviceControlIcon(R.mipmap.control_icon_01001201);

        // Both keys hold the same object, so changing it for one code changes it for the other.
        deviceConfig.mDeviceResourceMap.put("00010404001201", deviceResource);
        deviceConfig.mDeviceResourceMap.put("00020404001201", deviceResource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;    // 是否是自动化设备
        deviceConfig.isAutoExecute = true;
        // Each builder returns a new list.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> codeDatas = new ArrayList<>();
        // Conditions watch "status": "1" with "redge" for open, and "0" with "fedge" for close.
        codeDatas.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        codeDatas.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return codeDatas;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> cmdExecuteModels = new ArrayList<>();
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        // Besides on "1" and off "0", actions can send "onoff" as "2", labelled cmd_switch.
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return cmdExecuteModels;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // Base entries come first, so the puts below replace any that sit under keys 2 to 6; keys
        // 3 and 5 turn all lights off, and keys 2, 4 and 6 turn them on.
        super.initDeviceRecommendCmdExecuteMap();
        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));//关闭所有灯
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));//打开所有灯
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));//关闭所有灯
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));//打开所有灯
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));//打开所有灯
    }

    @Override
    public void initDeviceSceneStateMap() {
        // Scenes 1 to 4 each get two numbers; only scene 3 uses 3000 as the second.
        mSceneDetailsMap.put(1,new SceneState(65535,4000));
        mSceneDetailsMap.put(2,new SceneState(19660,4000));
        mSceneDetailsMap.put(3,new SceneState(39321,3000));
        mSceneDetailsMap.put(4,new SceneState(6553,4000));
    }

    @Override
    public void clearCacheStatus(int did) {
        // Keys are the prefix plus the id, so did 12 removes "color12" and "light12"; any
        // exception is printed, not rethrown.
        try {
            SPUtil.remove(App.getApp(), "color"+did);
            SPUtil.remove(App.getApp(), "light"+did);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
