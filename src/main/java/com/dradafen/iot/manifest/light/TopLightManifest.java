/*
 * Describes one top-light device type by overriding BaseDeviceManifest hooks that fill inherited
 * state. deviceConfig gets the screen and state class names, capability flags, and one
 * DeviceResource of strings and icons filed under two model codes. cmdConditionModels and
 * cmdExecuteModels get the automation triggers and actions, and mOpenActions and mCloseActions get
 * timed mode choices. recommendCmdExecuteModels gets preset on/off actions on top of the base
 * entries. clearCacheStatus drops this device's values cached through SPUtil.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ModeTimingActionBean;
import com.dradafen.iot.data.device.TopLight;
import com.dradafen.iot.view.device.toplight.TopLightNewActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class TopLightManifest extends BaseDeviceManifest {

    
    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = TopLightNewActivity.class.getName();
        deviceConfig.deviceStateClass = TopLight.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = true;
        deviceConfig.deviceTimingActionType = 1;

        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_6_light_top);
        deviceResource.setDeviceOpenHint(R.string.device_open_light);
        deviceResource.setDeviceCloseHint(R.string.device_close_light);
        deviceResource.setDeviceIcon(R.mipmap.ic_toplight);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_toplight_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_toplight_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_toplight);
        // Both codes share one DeviceResource object, so either model shows the same name, hints
        // and icons, and editing it changes both.
        deviceConfig.mDeviceResourceMap.put("00010104000101", deviceResource);
        deviceConfig.mDeviceResourceMap.put("00020104000101", deviceResource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // The flags enable both sides of automation, and the lists come from the two overrides
        // below, so editing those changes what automation offers.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> cmdList = new ArrayList<>();
        // Triggers watch the "status" field: "1" paired with "redge" for open, and "0" paired with
        // "fedge" for close.
        cmdList.add(new CmdConditionModel(R.string.cmd_open, "status","1", "redge"));
        cmdList.add(new CmdConditionModel(R.string.cmd_close, "status","0", "fedge"));
        return cmdList;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> cmdList = new ArrayList<>();
        cmdList.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        cmdList.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        // On "onoff", "1" opens, "0" closes and "2" is the switch command.
        cmdList.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return cmdList;
    }
    
    @Override
    public void initDeviceOpenActions() {
        mOpenActions = new ArrayList<>();
        // This entry has an empty command and value, so choosing it sends nothing. Labels are read
        // through App.getApp() when this runs, so they follow the language active at that moment.
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none),"",""));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_3), "set_mode", "3"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_5), "set_mode", "5"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_6), "set_mode", "6"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_4), "set_mode", "4"));
        // The label number and the set_mode value differ here: menu_mode_2 sends "1". The device
        // receives the value, so change the label and the value together.
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_2), "set_mode", "1"));
    }
    
    @Override
    public void initDeviceCloseActions() {
        mCloseActions = new ArrayList<>();
        mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none),"",""));
        // The only real close action is menu_mode_1, which sends set_mode "2".
        mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_1), "set_mode", "2"));
    }
    
    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The base entries go in first, so the puts below win at keys 2 to 6.
        super.initDeviceRecommendCmdExecuteMap();
        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }
    
    @Override
    public void clearCacheStatus(int dId) {
        // Keys are a prefix plus the id; for example, dId 7 removes "color7", "light7" and
        // "BaseDeviceState7". If a removal throws, the ones after it are skipped and the error is
        // only printed.
        try {
            SPUtil.remove(App.getApp(), "color" + dId);
            SPUtil.remove(App.getApp(), "light" + dId);
            SPUtil.remove(App.getApp(), "BaseDeviceState" + dId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
 
}
