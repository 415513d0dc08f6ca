/*
 * Describes the CW light device type. The base constructor's hooks store its pcid, screen and
 * state class names, name, hints and icons in deviceConfig, then build the automation lists. It
 * has a single on/off state: conditions watch status, and commands write onoff. clearCacheStatus
 * removes its cached color and light values.
 */
package com.dradafen.iot.manifest;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.CWLight;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.iot.view.device.cwlight.CwLightActivity;

import java.util.ArrayList;
import java.util.List;

public class CWLightManifest extends BaseDeviceManifest{

    @Override
    void initDeviceRes() {
        // StripLightManifest sets the same pcid value.
        deviceConfig.pcid =         262148;
        deviceConfig.deviceActivityClass = CwLightActivity.class.getName();
        deviceConfig.deviceStateClass =  CWLight.class.getName();
        deviceConfig.deviceProductName=  R.string.device_name_17_light_cw;
        deviceConfig.deviceOpenHint =    R.string.device_open_light;
        deviceConfig.deviceCloseHint =   R.string.device_close_light;
        deviceConfig.deviceIcon =        R.mipmap.ic_cwlight;
        deviceConfig.deviceOpenIcon =    R.mipmap.ic_cwlight_open;
        deviceConfig.deviceCloseIcon =   R.mipmap.ic_cwlight_close;
        deviceConfig.deviceAutoIcon =    R.mipmap.ic_auto_device_cwlight;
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
        // Only open (1) and close (0) serve as conditions, each with its own edge string. The
        // command list below also offers switch with value 2.
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_open, "status", "1", "redge" ));
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_close, "status", "0", "fedge" ));
        return cmdConditionList;

    }

    @Override
    List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List cmdExecuteList=new ArrayList();
        // Value 2 is sent on the same onoff key as open and close and is paired with the switch
        // label.
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_open, "onoff", "1" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_close, "onoff", "0" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_switch, "onoff", "2" ));

        return cmdExecuteList;
    }

    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // Each key is the prefix plus the device id, so deviceId 12 removes "color12" and
            // "light12". Exceptions are printed and swallowed, so if the first removal throws, the
            // second is skipped.
            SPUtil.remove(App.getApp(),"color"+deviceId);
            SPUtil.remove(App.getApp(),"light"+deviceId);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
