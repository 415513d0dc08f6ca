/*
 * Describes the aroma light to the shared device-manifest framework. initDeviceRes fills
 * deviceConfig with the screen class, the state class, flags and one DeviceResource of labels and
 * icons, registered under a single product code. initDeviceAuto enables both automation roles and
 * stores the lists from the two builders: conditions watch "status" and actions drive "onoff". The
 * recommend map adds preset on/off commands, and clearCacheStatus wipes this device's saved
 * preference values.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.AromaLight;
import com.dradafen.iot.view.device.aromalight.AromaLightActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class AromaLightManifest extends BaseDeviceManifest {
    private static final String TAG = "AromaLightManifest";
    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = AromaLightActivity.class.getName();
        deviceConfig.deviceStateClass = AromaLight.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.deviceTimingActionType = 1;

        // A single resource object carries the product name, the open and close hints and all four
        // icons.
        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_22_light_aroma);
        deviceResource.setDeviceOpenHint(R.string.device_open_power);
        deviceResource.setDeviceCloseHint(R.string.device_close_power);
        deviceResource.setDeviceIcon(R.mipmap.ic_aroma);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_aromalight_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_aromalight_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_aroma);
        deviceConfig.mDeviceResourceMap.put("00010109000201",deviceResource);
    }
    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // The fields are filled from the overridable builders, so any change to a builder changes
        // what automation offers.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Both conditions read "status": "1" goes with the open label and "redge", "0" with the
        // close label and "fedge".
        list.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return list;
    }
    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        list.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        // Besides "1" and "0", the same "onoff" key also takes "2" under the switch label.
        list.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return list;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The base entries go in first, so a put below under the same key replaces them. Keys 2, 4
        // and 6 map to "onoff" "1"; keys 3 and 5 map to "onoff" "0".
        super.initDeviceRecommendCmdExecuteMap();
        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }

    /**
     * 清除缓存状态
     */
    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // Each key is a name followed by the device id, so device 12 loses "gear12", "mode12",
            // "fanOpen12" and "srgbrgb12".
            SPUtil.remove(App.getApp(),"gear" + deviceId);
            SPUtil.remove(App.getApp(),"mode" + deviceId);
            SPUtil.remove(App.getApp(),"fanOpen" + deviceId);
            SPUtil.remove(App.getApp(),"srgbrgb" + deviceId);
            // This line is reached only if all four removals return normally. Any exception is
            // printed and swallowed, so the caller never sees a failure.
            LogUtil.d(TAG, "clearCacheStatus deviceId=[" + deviceId + "成功]");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
