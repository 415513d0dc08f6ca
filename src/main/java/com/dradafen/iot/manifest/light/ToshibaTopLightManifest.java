/*
 * Describes a top-light variant without an MCU flag by overriding BaseDeviceManifest hooks that
 * fill inherited state. deviceConfig gets the screen and state class names, flags, and a shared
 * DeviceResource under two model codes. The automation trigger and action lists use the same
 * "status" and "onoff" fields as the other lights. The timed open and close choices offer a
 * smaller set of modes. clearCacheStatus removes a single cached state entry and logs the id.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ModeTimingActionBean;
import com.dradafen.iot.data.device.ToshibaToplight;
import com.dradafen.iot.view.device.toplight.ToshibaTopLightActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class ToshibaTopLightManifest extends BaseDeviceManifest {
    private static final String TAG = "ToshibaTopLightManifest";

    
    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = ToshibaTopLightActivity.class.getName();
        deviceConfig.deviceStateClass = ToshibaToplight.class.getName();

        deviceConfig.isHaveOnOff = true;
        // Unlike the other manifests shown, this one reports no MCU, while on/off support stays
        // enabled.
        deviceConfig.isHaveMcu = false;
        deviceConfig.deviceTimingActionType = 1;
        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_00010104000D01);
        deviceResource.setDeviceOpenHint(R.string.device_open_power);
        deviceResource.setDeviceCloseHint(R.string.device_close_power);
        deviceResource.setDeviceIcon(R.mipmap.ic_toplight);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_toplight_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_toplight_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_toplight);
        // One DeviceResource object serves both codes, so changes to it apply to both.
        deviceConfig.mDeviceResourceMap.put("00010104000D01", deviceResource);
        deviceConfig.mDeviceResourceMap.put("00020104000D01", deviceResource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // Both lists are rebuilt by the overrides below each time this runs, so every call
        // replaces them.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> cmdList = new ArrayList<>();
        // "redge" goes with "1" (open) and "fedge" with "0" (close) on the "status" field.
        cmdList.add(new CmdConditionModel(R.string.cmd_open, "status","1", "redge"));
        cmdList.add(new CmdConditionModel(R.string.cmd_close, "status","0", "fedge"));
        return cmdList;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> cmdList = new ArrayList<>();
        cmdList.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        cmdList.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        // "2" on "onoff" is the switch command, next to "1" open and "0" close.
        cmdList.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return cmdList;
    }
    
    @Override
    public void initDeviceOpenActions() {
        mOpenActions = new ArrayList<>();
        // An empty command and value make this the "do nothing" choice. Labels are resolved
        // through App.getApp() when the list is built.
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none),"",""));
        // The label says menu_mode_6, but the command sends set_mode "3"; the value is what the
        // device acts on.
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_6), "set_mode", "3"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_4), "set_mode", "4"));
    }
    
    @Override
    public void initDeviceCloseActions() {
        mCloseActions = new ArrayList<>();
        mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none),"",""));
        // The close mode uses the dlt_light_mode5 label and sends set_mode "5".
        mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.dlt_light_mode5), "set_mode", "5"));
    }
    
    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // super runs first, so the puts at keys 2 to 6 override any base entries there.
        super.initDeviceRecommendCmdExecuteMap();
        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }
    
    @Override
    public void clearCacheStatus(int dId) {
        try {
            // Only "BaseDeviceState" plus the id is cleared; for example, dId 12 gives
            // "BaseDeviceState12". Any exception is printed and not thrown, and the log line runs
            // only if the removal returned.
            SPUtil.remove(App.getApp(), "BaseDeviceState" + dId);
            LogUtil.d(TAG, "clearCacheStatus deviceId=[" + dId + "成功]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
