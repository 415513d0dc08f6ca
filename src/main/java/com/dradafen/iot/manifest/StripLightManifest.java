/*
 * Supplies the light strip's settings through the base constructor's hooks. initDeviceRes records
 * its pcid, screen and state class names, name, hints and icons. initDeviceAuto enables conditions
 * and commands and builds one list of each. Conditions read the status key, and commands write the
 * onoff key. clearCacheStatus clears the two cached values kept per device.
 */
package com.dradafen.iot.manifest;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.LightStrip;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.iot.view.device.lightstrip.LightStripActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:  灯带设备信息
 */
public class StripLightManifest extends BaseDeviceManifest{
    @Override
    void initDeviceRes() {
        // Same pcid value as in CWLightManifest. The activity, state class and resources are what
        // differ.
        deviceConfig.pcid =         262148;
        deviceConfig.deviceActivityClass = LightStripActivity.class.getName();
        deviceConfig.deviceStateClass =  LightStrip.class.getName();
        deviceConfig.deviceProductName=  R.string.device_name_22_light_strip;
        deviceConfig.deviceOpenHint =    R.string.device_open_light;
        deviceConfig.deviceCloseHint =   R.string.device_close_light;
        deviceConfig.deviceIcon =        R.mipmap.ic_light_strip;
        deviceConfig.deviceOpenIcon =    R.mipmap.ic_light_strip_open;
        deviceConfig.deviceCloseIcon =   R.mipmap.ic_light_strip_close;
        deviceConfig.deviceAutoIcon =    R.mipmap.ic_auto_device_striplight;
        deviceConfig.isHaveOnOff =       true;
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
        // Two conditions: status 1 for the open label and status 0 for the close label, each with
        // a different edge string.
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_open, "status", "1", "redge" ));
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_close, "status", "0", "fedge" ));
        return cmdConditionList;
    }

    @Override
    List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List cmdExecuteList=new ArrayList();
        // Three commands on onoff: 1 for open, 0 for close and 2 for the switch label. Switch has
        // no matching condition.
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_open, "onoff", "1" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_close, "onoff", "0" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_switch, "onoff", "2" ));
        return cmdExecuteList;
    }

    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // For deviceId 3 this removes "color3" and then "light3". Any exception is printed and
            // swallowed, leaving later keys in place.
            SPUtil.remove(App.getApp(),"color"+deviceId);
            SPUtil.remove(App.getApp(),"light"+deviceId);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
