/*
 * Configures a downlight model for the base manifest. initDeviceRes picks the light and group
 * screens and the BleLight state, and maps one resource set to the codes "00010404001101" and
 * "00020404001101". initDeviceAuto fills the condition and action lists used by automations. The
 * other overrides add recommended actions, scene entries 1 to 4 and removal of the cached color
 * and light values, and everything lands in inherited fields.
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

public class CWRGBDownLightGatewayManifest extends BaseDeviceManifest {
    @Override
    public void initDeviceRes() {
        // The screens and state type are kept as class-name strings from getName.
        deviceConfig.deviceActivityClass = BleCWRGBLightActivity.class.getName();
        deviceConfig.groupActivityClass = GroupBleCWRGBLightActivity.class.getName();
        deviceConfig.deviceStateClass = BleLight.class.getName();
        deviceConfig.isHaveOnOff = true;   // on off 开关
        deviceConfig.isHaveMcu = false;     //  是否是 mcu
        deviceConfig.deviceTimingActionType = 1;

        deviceConfig.isHaveColor = true;


        // A single resource is shared by both product codes, so they show the same name, hints and
        // icons.
        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_00020404001101);
        deviceResource.setDeviceOpenHint(R.string.device_open_light);
        deviceResource.setDeviceCloseHint(R.string.device_close_light);
        deviceResource.setDeviceIcon(R.mipmap.ic_downlight);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_downlight_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_downlight_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_downlight);
        deviceResource.setDeviceControlIcon(R.mipmap.control_icon_01001201);

        // The two keys reference one object rather than copies.
        deviceConfig.mDeviceResourceMap.put("00010404001101", deviceResource);
        deviceConfig.mDeviceResourceMap.put("00020404001101", deviceResource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;    // 是否是自动化设备
        deviceConfig.isAutoExecute = true;
        // Both lists are rebuilt on each call of their builders.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> codeDatas = new ArrayList<>();
        // Open matches "status" = "1" with "redge"; close matches "0" with "fedge".
        codeDatas.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        codeDatas.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return codeDatas;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> cmdExecuteModels = new ArrayList<>();
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        // The third action, cmd_switch, sends "onoff" with "2".
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return cmdExecuteModels;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // Calling super first lets these puts overwrite base entries at keys 2 to 6: all off for
        // keys 3 and 5, and all on for keys 2, 4 and 6.
        super.initDeviceRecommendCmdExecuteMap();
        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));//关闭所有灯
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));//打开所有灯
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));//关闭所有灯
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));//打开所有灯
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));//打开所有灯
    }

    @Override
    public void initDeviceSceneStateMap() {
        // Second values are 4000 for scenes 1, 2 and 4, and 3000 for scene 3.
        mSceneDetailsMap.put(1,new SceneState(65535,4000));
        mSceneDetailsMap.put(2,new SceneState(19660,4000));
        mSceneDetailsMap.put(3,new SceneState(39321,3000));
        mSceneDetailsMap.put(4,new SceneState(6553,4000));
    }

    @Override
    public void clearCacheStatus(int did) {
        // With did 5 the removed keys are "color5" and "light5"; a failure is only printed.
        try {
            SPUtil.remove(App.getApp(), "color"+did);
            SPUtil.remove(App.getApp(), "light"+did);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
