/*
 * Describes a Wi-Fi curtain by overriding BaseDeviceManifest hooks that fill inherited state.
 * deviceConfig gets the single-device screen, a group-control screen, the state class, flags, and
 * a shared DeviceResource under two model codes. The automation triggers watch "status", and the
 * actions only send "onoff" open-all or close-all. The timed open and close action lists are left
 * empty. clearCacheStatus removes the cached state entry for one device id.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.WifiCurtain;
import com.dradafen.iot.view.device.curtain.WifiCurtainActivity;
import com.dradafen.iot.view.device.curtain.WifiNVCCurtainActivity;
import com.dradafen.iot.view.group.control.curtain.GroupWifiCurtainActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class WifiCurtainManifest extends BaseDeviceManifest {

    private static final String TAG = "WifiCurtainManifest";

    @Override
    public void initDeviceRes() {
        // A raw Class is used so either screen class fits before its name is stored.
        Class deviceActivityClass;
        // always true in this build, so the NVC activity is used
        if("NVC".equals("NVC"))
            deviceActivityClass = WifiNVCCurtainActivity.class;
        else
            deviceActivityClass = WifiCurtainActivity.class;
        deviceConfig.deviceActivityClass = deviceActivityClass.getName();
        // Of the manifests shown, only this one sets a group screen, used when several curtains
        // are controlled together.
        deviceConfig.groupActivityClass = GroupWifiCurtainActivity.class.getName();
        deviceConfig.deviceStateClass = WifiCurtain.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = true;
        deviceConfig.deviceTimingActionType = 1;
        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_00020105000101);
        deviceResource.setDeviceOpenHint(R.string.curtain_open);
        deviceResource.setDeviceCloseHint(R.string.curtain_close);
        deviceResource.setDeviceIcon(R.mipmap.ic_curtain);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_curtain_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_curtain_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_curtain);

        // Both codes point at one DeviceResource instance, so they share names and icons.
        deviceConfig.mDeviceResourceMap.put("00010105000101",deviceResource);
        deviceConfig.mDeviceResourceMap.put("00020105000101",deviceResource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        cmdConditionModels = initDeviceCmdConditionList();
        // The lists come from the overrides below; the flags enable both triggers and actions.
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> cmdList = new ArrayList<>();
        // Opening is watched as "status" "1" with "redge", and closing as "0" with "fedge".
        cmdList.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        cmdList.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return cmdList;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> cmdList = new ArrayList<>();
        // There is no "2" switch entry here, so automation can only send "1" or "0" on "onoff".
        cmdList.add(new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        cmdList.add(new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        return cmdList;
    }
    
    @Override
    public void initDeviceOpenActions() {
        // A new empty list means no timed open actions are offered, yet the field is not null.
        mOpenActions = new ArrayList<>();
    }
    
    @Override
    public void initDeviceCloseActions() {
        // Likewise empty, so no timed close action is offered.
        mCloseActions = new ArrayList<>();
    }
    
    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The base map is filled first, so keys 2 to 6 end up with the curtain entries below.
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
            // For example, dId 3 removes "BaseDeviceState3". Failures are printed, not thrown, and
            // the log line is skipped when the removal throws.
            SPUtil.remove(App.getApp(), "BaseDeviceState" + dId);
            LogUtil.d(TAG, "clearCacheStatus deviceId=[" + dId + "成功]");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
