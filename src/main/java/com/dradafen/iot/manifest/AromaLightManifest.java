/*
 * Describes the aroma light device type. When BaseDeviceManifest's constructor runs, initDeviceRes
 * fills the shared deviceConfig with its pcid, screen and state class names, and resource ids.
 * initDeviceAuto then turns on both automation roles and builds the condition and command lists.
 * The lists use status/onoff for the whole device, status1/onoff1 for one part and status2/onoff2
 * for the other. clearCacheStatus drops this device's cached values from SPUtil.
 */
package com.dradafen.iot.manifest;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.AromaLight;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.iot.view.device.aromalight.AromaLightActivity;

import java.util.ArrayList;
import java.util.List;

public class AromaLightManifest extends BaseDeviceManifest {
    private static final String TAG = "AromaLightManifest";
    @Override
    void initDeviceRes() {
        // The class names are stored as strings from getName() and resolved later by
        // BaseDeviceConfig through Class.forName.
        deviceConfig.pcid =         589826;
        deviceConfig.deviceActivityClass = AromaLightActivity.class.getName();
        deviceConfig.deviceStateClass =  AromaLight.class.getName();
        deviceConfig.deviceProductName=  R.string.device_name_22_light_aroma;
        deviceConfig.deviceOpenHint =    R.string.device_open_power;
        deviceConfig.deviceCloseHint =   R.string.device_close_power;
        deviceConfig.deviceIcon =        R.mipmap.ic_aroma;
        deviceConfig.deviceOpenIcon =    R.mipmap.ic_aromalight_open;
        deviceConfig.deviceCloseIcon =   R.mipmap.ic_aromalight_close;
        deviceConfig.deviceAutoIcon =    R.mipmap.ic_auto_device_aroma;
        deviceConfig.isHaveOnOff =       true;
        // Unlike TopLightManifest, this type reports no MCU.
        deviceConfig.isHaveMcu =         false;

    }

    @Override
    void initDeviceAuto() {
        deviceConfig.isAutoCondition =   true;
        deviceConfig.isAutoExecute =     true;
        //初始化设备所有条件
        cmdConditionModels =             initDeviceCmdConditionList();
        //初始化设备所有命令
        cmdExecuteModels =               initDeviceCmdExecuteList();
    }

    @Override
    List<CmdConditionModel> initDeviceCmdConditionList() {
        List cmdConditionList=new ArrayList();
        // Each condition holds a label, a state key, a value and an edge string. The whole-device
        // entries use separate edge strings for open (1) and close (0), while every per-part entry
        // shares one. Values 1, 0 and 2 line up with the open, close and switch labels.
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_open_all, "status", "1", "redge" ));
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_close_all, "status", "0", "fedge" ));
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_open_aroma, "status1", "1", "bedge" ));
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_close_aroma, "status1", "0", "bedge" ));
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_switch_aroma, "status1", "2", "bedge" ));
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_open_light, "status2", "1", "bedge" ));
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_close_light, "status2", "0", "bedge" ));
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_switch_light, "status2", "2", "bedge" ));
        return cmdConditionList;
    }

    @Override
    List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List cmdExecuteList=new ArrayList();
        // Each command pairs a label with a key and a value. The entry order mirrors the condition
        // list, so index 3 in both is close aroma.
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_open_all, "onoff", "1" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_close_all, "onoff", "0" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_open_aroma, "onoff1", "1" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_close_aroma, "onoff1", "0" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_switch_aroma, "onoff1", "2" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_open_light, "onoff2", "1" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_close_light, "onoff2", "0" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_switch_light, "onoff2", "2" ));
        return cmdExecuteList;
    }

    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // Each key is a fixed prefix plus the device id, so deviceId 7 removes "gear7",
            // "mode7", "fanOpen7" and "srgbrgb7". Any exception is printed and swallowed, which
            // skips the remaining removals and the log line.
            SPUtil.remove(App.getApp(),"gear"+deviceId);
            SPUtil.remove(App.getApp(),"mode"+deviceId);
            SPUtil.remove(App.getApp(),"fanOpen"+deviceId);
            SPUtil.remove(App.getApp(),"srgbrgb"+deviceId);
            LogUtil.d(TAG, "clearCacheStatus deviceId=["+deviceId+"成功]");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
