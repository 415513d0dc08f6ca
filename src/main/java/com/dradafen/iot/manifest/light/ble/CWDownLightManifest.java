/*
 * Registers a colour-temperature BLE downlight with the device framework by overriding the
 * BaseDeviceManifest hooks that fill deviceConfig, the automation lists, the recommendation map
 * and the scene map. Besides the single-device activity, initDeviceRes also names a group control
 * activity, so the framework is given a class for both single and group control. Colour support is
 * switched off, and one resource bundle is registered under two product codes. initDeviceAuto
 * fills the condition and execute lists through the builders, and clearCacheStatus removes the
 * cached per-endpoint values from preferences.
 */
package com.dradafen.iot.manifest.light.ble;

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

public class CWDownLightManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {

        deviceConfig.deviceActivityClass = BleCWRGBLightActivity.class.getName();
        // Unlike the bulb and top-light manifests, this one sets groupActivityClass, which names
        // the group control screen as a string, like the other class fields.
        deviceConfig.groupActivityClass = GroupBleCWRGBLightActivity.class.getName();
        deviceConfig.deviceStateClass = BleLight.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.isHaveColor = false;
        deviceConfig.deviceTimingActionType = 1;

        // The object built here is stored under both codes below, so both keys share one instance
        // and any change to it is seen through either key.
        DeviceResource deviceRes = new DeviceResource();
        deviceRes.setDeviceProductName(R.string.device_name_00020204001201);
        deviceRes.setDeviceOpenHint(R.string.device_open_light);
        deviceRes.setDeviceCloseHint(R.string.device_close_light);
        deviceRes.setDeviceIcon(R.mipmap.ic_downlight);
        deviceRes.setDeviceOpenIcon(R.mipmap.ic_downlight_open);
        deviceRes.setDeviceCloseIcon(R.mipmap.ic_downlight_close);
        deviceRes.setDeviceAutoIcon(R.mipmap.ic_auto_device_downlight);
        deviceRes.setDeviceControlIcon(R.mipmap.control_icon_01001201);

        deviceConfig.mDeviceResourceMap.put("00010204001201", deviceRes);
        deviceConfig.mDeviceResourceMap.put("00020204001201", deviceRes);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // Each call builds new lists and reassigns them, so repeated calls replace the previous
        // entries instead of appending.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> cmdConditionList = new ArrayList<>();
        // Triggers compare "status": "1" is paired with "redge" and "0" with "fedge", with every
        // value passed as a string.
        cmdConditionList.add(new CmdConditionModel(R.string.cmd_open, "status","1","redge"));
        cmdConditionList.add(new CmdConditionModel(R.string.cmd_close, "status","0","fedge"));
        return cmdConditionList;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> cmdExecuteList = new ArrayList<>();
        // Actions set "onoff" to "1" for open, "0" for close and "2" for switch.
        cmdExecuteList.add(new CmdExecuteModel(R.string.cmd_open, "onoff","1"));
        cmdExecuteList.add(new CmdExecuteModel(R.string.cmd_close, "onoff","0"));
        cmdExecuteList.add(new CmdExecuteModel(R.string.cmd_switch, "onoff","2"));
        return cmdExecuteList;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The base map is filled first so that the puts below take precedence for keys 2 to 6;
        // with the order reversed, the base entries would replace them.
        super.initDeviceRecommendCmdExecuteMap();
        // Keys 3 and 5 hold close-all (onoff "0"), while keys 2, 4 and 6 hold open-all (onoff
        // "1").
        recommendCmdExecuteModels.put(3,new CmdExecuteModel(R.string.cmd_close_all, "onoff","0"));
        recommendCmdExecuteModels.put(4,new CmdExecuteModel(R.string.cmd_open_all, "onoff","1"));
        recommendCmdExecuteModels.put(5,new CmdExecuteModel(R.string.cmd_close_all, "onoff","0"));
        recommendCmdExecuteModels.put(2,new CmdExecuteModel(R.string.cmd_open_all, "onoff","1"));
        recommendCmdExecuteModels.put(6,new CmdExecuteModel(R.string.cmd_open_all, "onoff","1"));
    }

    @Override
    public void initDeviceSceneStateMap() {
        // Four scenes under keys 1 to 4, each a SceneState made from two integers.
        mSceneDetailsMap.put(1, new SceneState(65535, 4000));
        mSceneDetailsMap.put(2, new SceneState(19660, 4000));
        mSceneDetailsMap.put(3, new SceneState(39321, 3000));
        mSceneDetailsMap.put(4, new SceneState(6553, 4000));
    }

    @Override
    public void clearCacheStatus(int endId) {
        // Keys combine a prefix with endId, so endId 5 removes "color5" and "light5".
        try {
            SPUtil.remove(App.getApp(), "color" + endId);
            SPUtil.remove(App.getApp(), "light" + endId);
        } catch (Exception e) {
            // The failure is printed and not rethrown; if the first removal throws, the "light"
            // entry is left untouched.
            e.printStackTrace();
        }
    }

}
