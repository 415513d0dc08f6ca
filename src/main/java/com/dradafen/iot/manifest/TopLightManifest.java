/*
 * Supplies the top light's settings through the base constructor's hooks. initDeviceRes fills
 * deviceConfig with its pcid, screen and state class names, resource ids and flags. initDeviceAuto
 * builds the automation lists. Conditions read status, and commands write onoff. clearCacheStatus
 * removes the cached color and light values for one device id.
 */
package com.dradafen.iot.manifest;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.TopLight;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.iot.view.device.toplight.TopLightActivity;

import java.util.ArrayList;
import java.util.List;

public class TopLightManifest extends BaseDeviceManifest{

    @Override
    void initDeviceRes() {
        // This pcid differs from the 262148 used by the CW light and strip manifests.
        deviceConfig.pcid =         262145;
        deviceConfig.deviceActivityClass = TopLightActivity.class.getName();
        deviceConfig.deviceStateClass =  TopLight.class.getName();
        deviceConfig.deviceProductName=  R.string.device_name_6_light_top;
        deviceConfig.deviceOpenHint =    R.string.device_open_light;
        deviceConfig.deviceCloseHint =   R.string.device_close_light;
        deviceConfig.deviceIcon =        R.mipmap.ic_toplight;
        deviceConfig.deviceOpenIcon =    R.mipmap.ic_toplight_open;
        deviceConfig.deviceCloseIcon =   R.mipmap.ic_toplight_close;
        deviceConfig.deviceAutoIcon =    R.mipmap.ic_auto_device_toplight;
        deviceConfig.isHaveOnOff =       true;
        // Among the manifests here, only this one sets isHaveMcu to true.
        deviceConfig.isHaveMcu =         true;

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
        // Conditions are open on status 1 and close on status 0, each with its own edge string. No
        // condition uses value 2.
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_open, "status", "1", "redge" ));
        cmdConditionList.add(new CmdConditionModel( R.string.cmd_close, "status", "0", "fedge" ));
        return cmdConditionList;
    }

    @Override
    List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List cmdExecuteList=new ArrayList();
        // The open, close and switch labels send 1, 0 and 2 on the onoff key.
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_open, "onoff", "1" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_close, "onoff", "0" ));
        cmdExecuteList.add(new CmdExecuteModel( R.string.cmd_switch, "onoff", "2" ));
        return cmdExecuteList;
    }

    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // Removes "color" and "light" keys suffixed with the id, e.g. "color5" and "light5"
            // for deviceId 5. Exceptions are printed and not rethrown.
            SPUtil.remove(App.getApp(),"color"+deviceId);
            SPUtil.remove(App.getApp(),"light"+deviceId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
