/*
 * Describes the downlight, with no MCU, to the device-manifest framework. Its screen is
 * DownLightActivity and its state class is BleLight. One DeviceResource is shared by two product
 * codes. Automation watches "status" and sends "onoff" open, close or switch, and recommend slots
 * 2 to 6 map to on/off. clearCacheStatus removes the colour and brightness entries saved for a
 * device id.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.ble.BleLight;
import com.dradafen.iot.view.device.ble_light.DownLightActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class DownLightManifest extends BaseDeviceManifest {
    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = DownLightActivity.class.getName();
        deviceConfig.deviceStateClass = BleLight.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.deviceTimingActionType = 1;

        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_24_downlight);
        deviceResource.setDeviceOpenHint(R.string.device_open_light);
        deviceResource.setDeviceCloseHint(R.string.device_close_light);
        deviceResource.setDeviceIcon(R.mipmap.ic_downlight);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_downlight_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_downlight_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_downlight);
        deviceConfig.mDeviceResourceMap.put("00010204000901", deviceResource);
        // Both codes point at one resource instance, so a change to it applies to both.
        deviceConfig.mDeviceResourceMap.put("00020204000901", deviceResource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // initDeviceAuto stores what the builders return, so the automation lists follow any
        // override of a builder.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // "status" "1" pairs with "redge" and "0" with "fedge".
        list.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        list.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        // The switch entry sends "2" on the same "onoff" key as open and close.
        list.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return list;
    }
    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // Base entries are added first and then replaced where keys match. Keys 2, 4 and 6 send
        // "1", and keys 3 and 5 send "0".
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
            // Keys are a name plus the id; device 8 loses "color8" and "light8". Any exception is
            // printed and swallowed.
            SPUtil.remove(App.getApp(),"color" + deviceId);
            SPUtil.remove(App.getApp(),"light" + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
