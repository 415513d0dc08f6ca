/*
 * Describes the swan lamp to the device framework by filling the inherited deviceConfig and list
 * fields: screen and state classes, name, hints and icons, automation models, timed open modes and
 * recommended commands. The close action list is left empty, so timed closing offers no mode
 * choice. initDeviceAuto builds its lists through the two builder methods, and clearCacheStatus
 * removes one device's stored entry independently of the rest.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ModeTimingActionBean;
import com.dradafen.iot.data.device.SwanLamp;
import com.dradafen.iot.view.device.lamp.SwanLampActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：天鹅灯
 * <p>
 */
public class SwanLampManifest extends BaseDeviceManifest {

    private static final String TAG = SwanLampManifest.class.getSimpleName();

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = SwanLampActivity.class.getName();
        deviceConfig.deviceStateClass = SwanLamp.class.getName();

        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.deviceTimingActionType = 1;

        // One resource object is stored under both codes below. Its auto icon reuses the lamp's
        // ic_auto_device_lamp.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_24_swan_lamp);
        resource.setDeviceOpenHint(R.string.device_open_light);
        resource.setDeviceCloseHint(R.string.device_close_light);
        resource.setDeviceIcon(R.mipmap.ic_swan_lamp);
        resource.setDeviceOpenIcon(R.mipmap.ic_swan_lamp_open);
        resource.setDeviceCloseIcon(R.mipmap.ic_swan_lamp_close);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_lamp);
        deviceConfig.mDeviceResourceMap.put("00010104000B01", resource);
        deviceConfig.mDeviceResourceMap.put("00020104000B01", resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // The stored models are the lists the builder methods return at this call.
        this.cmdConditionModels = initDeviceCmdConditionList();
        this.cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Each condition pairs a label with the "status" field, a value and the "redge" or "fedge"
        // tag.
        list.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        // onoff "2" is the switch command, alongside "1" for open and "0" for close.
        list.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        list.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return list;
    }

    @Override
    public void initDeviceOpenActions() {
        this.mOpenActions = new ArrayList<>();
        // Index 0 is the "none" choice with an empty command and value. The mode entries send
        // set_mode "1" to "3", and the last two use swan-lamp-specific labels.
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none), "", ""));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_3), "set_mode", "1"));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.device_swan_lamp_mode_watch_pc), "set_mode", "2"));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.device_swan_lamp_mode_night), "set_mode", "3"));
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // Entries put after the base call replace any it stored under keys 2 to 6. Keys 3 and 5
        // send "0", and keys 2, 4 and 6 send "1".
        super.initDeviceRecommendCmdExecuteMap();
        this.recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        this.recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        this.recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        this.recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        this.recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }

    @Override
    public void initDeviceCloseActions() {
        // This empty, non-null list means timed closing has no entries, not even "none".
        this.mCloseActions = new ArrayList<>();
    }

    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // For deviceId 9 the removed key is "BaseDeviceState9". On an exception the log is
            // skipped and the error is printed and swallowed, so callers see no failure.
            SPUtil.remove(App.getApp(), "BaseDeviceState" + deviceId);
            LogUtil.d(TAG, "clearCacheStatus deviceId=[" + deviceId + "成功]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
