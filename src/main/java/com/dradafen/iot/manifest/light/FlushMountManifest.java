/*
 * Describes the flush-mount light to the device framework by filling the inherited deviceConfig
 * and list fields. These cover the screen and state classes, the name, hints and icons, the
 * automation trigger and command models, the timed open and close mode actions and the recommended
 * commands per key. Each init method writes one area of inherited state, and initDeviceAuto fills
 * its lists through the two builder methods below. clearCacheStatus stands apart and only removes
 * one device's stored entry.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ModeTimingActionBean;
import com.dradafen.iot.data.device.FlushMount;
import com.dradafen.iot.view.device.flushmount.FlushMountActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class FlushMountManifest extends BaseDeviceManifest {
    private static final String TAG = FlushMountManifest.class.getSimpleName();

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = FlushMountActivity.class.getName();
        deviceConfig.deviceStateClass = FlushMount.class.getName();

        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.deviceTimingActionType = 1;

        // One DeviceResource instance is stored under both keys below, so both codes share the
        // same object and a change through one shows through the other.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_32_flushmount);
        resource.setDeviceOpenHint(R.string.device_open_power);
        resource.setDeviceCloseHint(R.string.device_close_power);
        resource.setDeviceIcon(R.mipmap.ic_toplight);
        resource.setDeviceOpenIcon(R.mipmap.ic_toplight_open);
        resource.setDeviceCloseIcon(R.mipmap.ic_toplight_close);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_toplight);
        deviceConfig.mDeviceResourceMap.put("00010104000C01", resource);
        deviceConfig.mDeviceResourceMap.put("00020104000C01", resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // Both lists come from this instance's builder methods, and each call creates a fresh
        // list.
        this.cmdConditionModels = initDeviceCmdConditionList();
        this.cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Conditions match on the "status" field, with "1" paired with "redge" and "0" with
        // "fedge". The execute list writes to "onoff" instead.
        list.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        list.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        list.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return list;
    }

    @Override
    public void initDeviceOpenActions() {
        this.mOpenActions = new ArrayList<>();
        // Index 0 is the "none" choice with an empty command and value. Label names do not track
        // the sent value: menu_mode_3 sends set_mode "1", menu_mode_5 sends "2" and menu_mode_6
        // sends "3". When matching a mode, go by the third argument.
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none), "", ""));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_3), "set_mode", "1"));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_5), "set_mode", "2"));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_6), "set_mode", "3"));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_4), "set_mode", "4"));
        // Mode "6" is offered on opening, while "5" appears only among the close actions.
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.dlt_light_mode6), "set_mode", "6"));
    }

    @Override
    public void initDeviceCloseActions() {
        this.mCloseActions = new ArrayList<>();
        this.mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none), "", ""));
        this.mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.dlt_light_mode5), "set_mode", "5"));
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The base call runs first, so the puts below replace anything it stored under keys 2 to
        // 6. Keys 3 and 5 send onoff "0", and keys 2, 4 and 6 send "1"; the order of the puts does
        // not matter.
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
            // The key is the literal prefix plus the id, so deviceId 12 removes
            // "BaseDeviceState12".
            SPUtil.remove(App.getApp(), "BaseDeviceState" + deviceId);
            // This line is reached only when remove returns normally. Any exception is printed and
            // swallowed below, so callers never see a failure.
            LogUtil.d(TAG, "clearCacheStatus deviceId=[" + deviceId + "成功]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
