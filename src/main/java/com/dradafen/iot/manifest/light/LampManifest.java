/*
 * Describes the lamp to the device framework by filling the inherited deviceConfig and list
 * fields: screen and state classes, name, hints and icons, automation models and recommended
 * commands. Unlike the flush-mount manifest it sets isHaveMcu to true and offers no timed mode
 * actions. clearCacheStatus removes one device's stored entry on its own, apart from the init
 * methods.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.Lamp;
import com.dradafen.iot.view.device.lamp.LampActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class LampManifest extends BaseDeviceManifest {

    private static final String TAG = LampManifest.class.getSimpleName();

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = LampActivity.class.getName();
        deviceConfig.deviceStateClass = Lamp.class.getName();

        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = true;
        deviceConfig.deviceTimingActionType = 1;

        // A single resource object serves both product codes, so the two map entries share it.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_23_lamp);
        resource.setDeviceOpenHint(R.string.device_open_light);
        resource.setDeviceCloseHint(R.string.device_close_light);
        resource.setDeviceIcon(R.mipmap.ic_lamp);
        resource.setDeviceOpenIcon(R.mipmap.ic_lamp_open);
        resource.setDeviceCloseIcon(R.mipmap.ic_lamp_close);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_lamp);
        deviceConfig.mDeviceResourceMap.put("00010104000501", resource);
        deviceConfig.mDeviceResourceMap.put("00020104000501", resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // The stored lists are whatever the two builder methods below return at this call.
        this.cmdConditionModels = initDeviceCmdConditionList();
        this.cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Opening is tied to status "1" with "redge" and closing to status "0" with "fedge".
        list.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        // Value "2" on onoff carries the switch label, next to "1" for open and "0" for close.
        list.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        list.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return list;
    }

    @Override
    public void initDeviceOpenActions() {
        // Both action lists are left empty rather than null, so readers find no entries, not even
        // a "none" choice.
        this.mOpenActions = new ArrayList<>();
    }

    @Override
    public void initDeviceCloseActions() {
        this.mCloseActions = new ArrayList<>();
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The puts after the base call override any entries it made under keys 2 to 6. Keys 3 and
        // 5 map to close-all with "0", and the rest to open-all with "1".
        super.initDeviceRecommendCmdExecuteMap();
        this.recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        this.recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        this.recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        this.recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        this.recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }


    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // For deviceId 5 the removed key is "BaseDeviceState5". A thrown exception skips the
            // log line and is printed and swallowed.
            SPUtil.remove(App.getApp(), "BaseDeviceState" + deviceId);
            LogUtil.d(TAG, "clearCacheStatus deviceId=[" + deviceId + "成功]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
