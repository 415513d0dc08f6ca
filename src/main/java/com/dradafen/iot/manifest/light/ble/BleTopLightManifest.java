/*
 * Registers a BLE top light with the device framework by overriding the BaseDeviceManifest hooks
 * that fill deviceConfig, the automation lists, the recommendation map and the scene map.
 * initDeviceRes points the framework at the top-light activity and the BleLight state class, sets
 * the on/off and timing fields and registers one resource bundle under two product codes. Unlike a
 * colour flag set elsewhere, isHaveColor is never assigned here, so it keeps whatever value
 * deviceConfig already held. Its scene table uses keys 3 to 6, and clearCacheStatus clears the
 * per-endpoint preference entries.
 */
package com.dradafen.iot.manifest.light.ble;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.ble.BleLight;
import com.dradafen.iot.view.device.ble_light.BleTopLightActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class BleTopLightManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes(){

        deviceConfig.deviceActivityClass = BleTopLightActivity.class.getName();
        deviceConfig.deviceStateClass = BleLight.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.deviceTimingActionType = 1;

        // Both product codes below receive this same DeviceResource reference, so they always
        // resolve to identical names and icons.
        DeviceResource deviceRes = new DeviceResource();
        deviceRes.setDeviceProductName(R.string.device_name_00010204000101);
        deviceRes.setDeviceOpenHint(R.string.device_open_light);
        deviceRes.setDeviceCloseHint(R.string.device_close_light);
        deviceRes.setDeviceIcon(R.mipmap.ic_toplight);
        deviceRes.setDeviceOpenIcon(R.mipmap.ic_toplight_open);
        deviceRes.setDeviceCloseIcon(R.mipmap.ic_toplight_close);
        deviceRes.setDeviceAutoIcon(R.mipmap.ic_auto_device_toplight);
        deviceRes.setDeviceControlIcon(R.mipmap.control_icon_01000401);

        deviceConfig.mDeviceResourceMap.put("00010204000101", deviceRes);
        deviceConfig.mDeviceResourceMap.put("00020204000101", deviceRes);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // Fresh lists are built and assigned on each call, so repeated calls replace rather than
        // accumulate entries.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> cmdConditionList = new ArrayList<>();
        // Conditions read "status": "1" goes with "redge" and "0" with "fedge", with all values
        // passed as strings.
        cmdConditionList.add(new CmdConditionModel(R.string.cmd_open, "status","1","redge"));
        cmdConditionList.add(new CmdConditionModel(R.string.cmd_close, "status","0","fedge"));
        return cmdConditionList;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> cmdExecuteList = new ArrayList<>();
        // Actions drive "onoff" with "1" for open, "0" for close and "2" for switch.
        cmdExecuteList.add(new CmdExecuteModel(R.string.cmd_open, "onoff","1"));
        cmdExecuteList.add(new CmdExecuteModel(R.string.cmd_close, "onoff","0"));
        cmdExecuteList.add(new CmdExecuteModel(R.string.cmd_switch, "onoff","2"));
        return cmdExecuteList;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // Loading the base map first lets the puts below replace any base entry under keys 2 to 6;
        // moving this call after them would restore the base values for those keys.
        super.initDeviceRecommendCmdExecuteMap();
        // Keys 3 and 5 give close-all (onoff "0") and keys 2, 4 and 6 give open-all (onoff "1").
        recommendCmdExecuteModels.put(3,new CmdExecuteModel(R.string.cmd_close_all, "onoff","0"));
        recommendCmdExecuteModels.put(4,new CmdExecuteModel(R.string.cmd_open_all, "onoff","1"));
        recommendCmdExecuteModels.put(5,new CmdExecuteModel(R.string.cmd_close_all, "onoff","0"));
        recommendCmdExecuteModels.put(2,new CmdExecuteModel(R.string.cmd_open_all, "onoff","1"));
        recommendCmdExecuteModels.put(6,new CmdExecuteModel(R.string.cmd_open_all, "onoff","1"));
    }

    @Override
    public void initDeviceSceneStateMap() {
        // Scenes here are keyed 3 to 6 rather than 1 to 4, so no entry is stored under keys 1 or
        // 2; each SceneState takes two integers.
        mSceneDetailsMap.put(3, new SceneState(65535, 6368));
        mSceneDetailsMap.put(4, new SceneState(19660, 800));
        mSceneDetailsMap.put(5, new SceneState(45874, 800));
        mSceneDetailsMap.put(6, new SceneState(6553, 800));
    }

    @Override
    public void clearCacheStatus(int endId) {
        // Both keys are built as the prefix plus endId, for example "color3" and "light3" for
        // endId 3.
        try {
            SPUtil.remove(App.getApp(), "color" + endId);
            SPUtil.remove(App.getApp(), "light" + endId);
        } catch (Exception e) {
            // Exceptions are printed and swallowed; because both removals sit in one try, a
            // failure on the first leaves the second key stored.
            e.printStackTrace();
        }
    }

}
