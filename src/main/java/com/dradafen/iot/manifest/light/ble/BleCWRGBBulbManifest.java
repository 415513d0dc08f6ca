/*
 * Registers a colour-capable BLE bulb with the device framework by overriding the
 * BaseDeviceManifest hooks, which fill the inherited deviceConfig, command lists, recommendation
 * map and scene map. initDeviceRes sets the detail activity, the state class and the flags, with
 * colour support turned on, and then registers one resource bundle under two product codes.
 * initDeviceAuto turns on automation as both a condition source and an execute target, filling its
 * lists through the two builders. clearCacheStatus removes the per-endpoint values cached in
 * preferences.
 */
package com.dradafen.iot.manifest.light.ble;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.ble.BleLight;
import com.dradafen.iot.view.device.ble_light.cwrgb.BleCWRGBLightActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class BleCWRGBBulbManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes(){

        deviceConfig.deviceActivityClass = BleCWRGBLightActivity.class.getName();
        deviceConfig.deviceStateClass = BleLight.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.isHaveColor = true;
        deviceConfig.deviceTimingActionType = 1;

        // One DeviceResource object is shared by both product-code keys below, so a mutation
        // through either key changes what both return.
        DeviceResource deviceRes = new DeviceResource();
        deviceRes.setDeviceProductName(R.string.device_name_00020204000E01);
        deviceRes.setDeviceOpenHint(R.string.device_open_light);
        deviceRes.setDeviceCloseHint(R.string.device_close_light);
        deviceRes.setDeviceIcon(R.mipmap.ic_light_color);
        deviceRes.setDeviceOpenIcon(R.mipmap.ic_light_color_open);
        deviceRes.setDeviceCloseIcon(R.mipmap.ic_light_color_close);
        deviceRes.setDeviceAutoIcon(R.mipmap.ic_auto_device_crlorlight);
        deviceRes.setDeviceControlIcon(R.mipmap.control_icon_01000401);
        deviceConfig.mDeviceResourceMap.put("00010204000E01", deviceRes);
        deviceConfig.mDeviceResourceMap.put("00020204000E01", deviceRes);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // The lists are rebuilt and reassigned on every call, replacing any earlier ones rather
        // than appending to them.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> cmdConditionList = new ArrayList<>();
        // The "status" property is the trigger: "1" is paired with "redge" and "0" with "fedge",
        // and every value is passed as a string.
        cmdConditionList.add(new CmdConditionModel(R.string.cmd_open, "status","1","redge"));
        cmdConditionList.add(new CmdConditionModel(R.string.cmd_close, "status","0","fedge"));
        return cmdConditionList;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> cmdExecuteList = new ArrayList<>();
        // Every action sets "onoff": "1" for open, "0" for close and "2" for the switch label.
        cmdExecuteList.add(new CmdExecuteModel(R.string.cmd_open, "onoff","1"));
        cmdExecuteList.add(new CmdExecuteModel(R.string.cmd_close, "onoff","0"));
        cmdExecuteList.add(new CmdExecuteModel(R.string.cmd_switch, "onoff","2"));
        return cmdExecuteList;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The super call must come first, because the later puts then overwrite whatever the base
        // stored under keys 2 to 6 instead of being overwritten by it.
        super.initDeviceRecommendCmdExecuteMap();
        // Close-all (onoff "0") goes under keys 3 and 5 and open-all (onoff "1") goes under keys
        // 2, 4 and 6; insertion order is irrelevant to lookup by key.
        recommendCmdExecuteModels.put(3,new CmdExecuteModel(R.string.cmd_close_all, "onoff","0"));
        recommendCmdExecuteModels.put(4,new CmdExecuteModel(R.string.cmd_open_all, "onoff","1"));
        recommendCmdExecuteModels.put(5,new CmdExecuteModel(R.string.cmd_close_all, "onoff","0"));
        recommendCmdExecuteModels.put(2,new CmdExecuteModel(R.string.cmd_open_all, "onoff","1"));
        recommendCmdExecuteModels.put(6,new CmdExecuteModel(R.string.cmd_open_all, "onoff","1"));
    }

    @Override
    public void initDeviceSceneStateMap() {
        // Four scenes under keys 1 to 4, each built from two integer arguments to SceneState.
        mSceneDetailsMap.put(1, new SceneState(65535, 4000));
        mSceneDetailsMap.put(2, new SceneState(19660, 4000));
        mSceneDetailsMap.put(3, new SceneState(39321, 3000));
        mSceneDetailsMap.put(4, new SceneState(6553, 4000));
    }

    @Override
    public void clearCacheStatus(int endId) {
        // Both keys are the prefix plus endId, so endId 12 clears "color12" and "light12".
        try {
            SPUtil.remove(App.getApp(), "color" + endId);
            SPUtil.remove(App.getApp(), "light" + endId);
        } catch (Exception e) {
            // Errors are only logged, so callers never see a failure; an exception on the "color"
            // removal skips the "light" removal.
            e.printStackTrace();
        }
    }

}
