/*
 * Describes a Wi-Fi light whose state class is CWLight by filling the deviceConfig and automation
 * fields inherited from BaseDeviceManifest. initDeviceRes sets class names, capability flags and
 * one DeviceResource for four product codes. initDeviceAuto turns automation on and stores the
 * lists that the two builders return. The recommend map override and clearCacheStatus adjust
 * entries keyed by integers and by product type.
 */
package com.dradafen.iot.manifest.light.wifi;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.CWLight;
import com.dradafen.iot.view.device.cwlight.WifiCWRGBLightActivity;
import com.dradafen.iot.view.group.control.cwlight.GroupCWRGBLightActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class CWLightManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = WifiCWRGBLightActivity.class.getName();
        deviceConfig.groupActivityClass = GroupCWRGBLightActivity.class.getName();
        deviceConfig.deviceStateClass = CWLight.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        // This light reports no color capability, unlike the bulb manifest that uses the same two
        // activities.
        deviceConfig.isHaveColor = false;
        deviceConfig.deviceTimingActionType = 1;

        DeviceResource dr = new DeviceResource();
        dr.setDeviceOpenHint(R.string.device_open_light);
        dr.setDeviceCloseHint(R.string.device_close_light);
        dr.setDeviceProductName(R.string.device_name_00020104000402);

        dr.setDeviceIcon(R.mipmap.ic_cwlight);
        dr.setDeviceOpenIcon(R.mipmap.ic_cwlight_open);
        dr.setDeviceCloseIcon(R.mipmap.ic_cwlight_close);

        dr.setDeviceAutoIcon(R.mipmap.ic_auto_device_cwlight);
        dr.setDeviceControlIcon(R.mipmap.control_icon_01000401);

        // The same DeviceResource instance is stored under all four product codes, so a later
        // change to it shows for each of them.
        deviceConfig.mDeviceResourceMap.put("00010104000401", dr);
        deviceConfig.mDeviceResourceMap.put("00020104000401", dr);
        deviceConfig.mDeviceResourceMap.put("00010104000402", dr);
        deviceConfig.mDeviceResourceMap.put("00020104000402", dr);
    }

    @Override
    public void initDeviceAuto() {

        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // Each builder returns a new ArrayList, so calling this again replaces the stored lists
        // instead of appending to them.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    //触发条件
    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {

        // Both conditions watch the status field: value 1 under the open label and 0 under the
        // close label, each with its redge or fedge string.
        List<CmdConditionModel> mCmdCondition = new ArrayList<>();
        mCmdCondition.add(new CmdConditionModel(R.string.cmd_open,"status","1","redge"));
        mCmdCondition.add(new CmdConditionModel(R.string.cmd_close,"status","0","fedge"));
        return mCmdCondition;
    }

    //执行条件
    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {

        List<CmdExecuteModel> mCmdExecute = new ArrayList<>();
        // Every execute command writes the onoff field: 1 for open, 0 for close and 2 for switch.
        mCmdExecute.add(new CmdExecuteModel(R.string.cmd_open,"onoff","1"));
        mCmdExecute.add(new CmdExecuteModel(R.string.cmd_close,"onoff","0"));
        mCmdExecute.add(new CmdExecuteModel(R.string.cmd_switch,"onoff","2"));
        return mCmdExecute;
    }

    @Override
    public void clearCacheStatus(int productType) {
        try {
            // Each key is the prefix plus the decimal product type, so productType 3 removes
            // "color3" and then "light3"; if the first removal throws, the second is skipped and
            // the exception is only printed.
            SPUtil.remove(App.getApp(), "color" + productType);
            SPUtil.remove(App.getApp(), "light" + productType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        super.initDeviceRecommendCmdExecuteMap();

        // Keys 3 and 5 get the close command and key 4 gets the open one, while keys 2 and 6 send
        // onoff 1 under the open-all label.
        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close,"onoff","0"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open,"onoff","1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close,"onoff","0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all,"onoff","1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all,"onoff","1"));
    }
}
