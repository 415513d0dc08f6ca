/*
 * Describes a Wi-Fi color bulb whose state class is Bulb, using the same device and group
 * activities as the CWLight manifest but with color support turned on. initDeviceRes registers one
 * DeviceResource under three product codes, and initDeviceAuto enables automation with the
 * condition and execute lists built below. The remaining overrides fill the recommended commands
 * and clear cached preferences for a product type.
 */
package com.dradafen.iot.manifest.light.wifi;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.Bulb;
import com.dradafen.iot.view.device.cwlight.WifiCWRGBLightActivity;
import com.dradafen.iot.view.group.control.cwlight.GroupCWRGBLightActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class CWRGBBulbManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = WifiCWRGBLightActivity.class.getName();
        deviceConfig.groupActivityClass = GroupCWRGBLightActivity.class.getName();
        deviceConfig.deviceStateClass = Bulb.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.deviceTimingActionType = 1;
        // Color support is on here, where the CWLight manifest sets it off.
        deviceConfig.isHaveColor = true;

        DeviceResource dr = new DeviceResource();
        dr.setDeviceProductName(R.string.device_name_00020104000E01);
        dr.setDeviceOpenHint(R.string.device_open_light);
        dr.setDeviceCloseHint(R.string.device_close_light);

        dr.setDeviceIcon(R.mipmap.ic_light_color);
        dr.setDeviceOpenIcon(R.mipmap.ic_light_color_open);
        dr.setDeviceCloseIcon(R.mipmap.ic_light_color_close);

        dr.setDeviceAutoIcon(R.mipmap.ic_auto_device_crlorlight);
        dr.setDeviceControlIcon(R.mipmap.control_icon_01000401);

        // One shared DeviceResource serves all three product codes, so the name, hints and icons
        // are identical across them.
        deviceConfig.mDeviceResourceMap.put("00010104000E01", dr);
        deviceConfig.mDeviceResourceMap.put("00020104000E01", dr);
        deviceConfig.mDeviceResourceMap.put("00030104000E01", dr);

    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // These assignments run after the flags are set, and each one takes a freshly built list.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    //触发条件
    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {

        List<CmdConditionModel> mCmdCondition = new ArrayList<>();
        // Open matches status 1 with the redge string and close matches status 0 with fedge; both
        // target the same status field.
        mCmdCondition.add(new CmdConditionModel(R.string.cmd_open,"status","1","redge"));
        mCmdCondition.add(new CmdConditionModel(R.string.cmd_close,"status","0","fedge"));
        return mCmdCondition;
    }

    //执行条件
    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {

        List<CmdExecuteModel> mCmdExecute = new ArrayList<>();
        // The onoff values 1, 0 and 2 back the open, close and switch labels.
        mCmdExecute.add(new CmdExecuteModel(R.string.cmd_open,"onoff","1"));
        mCmdExecute.add(new CmdExecuteModel(R.string.cmd_close,"onoff","0"));
        mCmdExecute.add(new CmdExecuteModel(R.string.cmd_switch,"onoff","2"));
        return mCmdExecute;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The base map is filled first, so the puts below replace any entries it already holds for
        // keys 2 to 6.
        super.initDeviceRecommendCmdExecuteMap();

        // Keys 3 and 5 both send onoff 0 under close-all, while keys 2, 4 and 6 send onoff 1 under
        // open-all.
        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all,"onoff","0"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all,"onoff","1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all,"onoff","0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all,"onoff","1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all,"onoff","1"));
    }

    @Override
    public void clearCacheStatus(int productType) {
        try {
            // For productType 7 this removes "color7" and then "light7"; any Exception is printed
            // and swallowed, so it never reaches the caller.
            SPUtil.remove(App.getApp(), "color" + productType);
            SPUtil.remove(App.getApp(), "light" + productType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
