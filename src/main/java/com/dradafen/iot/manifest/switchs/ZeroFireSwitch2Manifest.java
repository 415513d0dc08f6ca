/*
 * Describes a two-channel switch whose channels are controlled separately. initDeviceRes sets
 * Switch2WifiActivity and SwitchBle, turns on/off support on, sets timing action type 2, and
 * registers one shared resource for two product codes. initDeviceAuto offers both channels as
 * automation conditions and actions: channel one uses status1/onoff1, and channel two uses
 * status2/onoff2. initDeviceOpenActions and initDeviceCloseActions build matching per-key lists,
 * with the left key on onoff1 and the right key on onoff2.
 */
package com.dradafen.iot.manifest.switchs;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.KeyTimingActionBean;
import com.dradafen.iot.data.device.SwitchBle;
import com.dradafen.iot.view.device.switch2.Switch2WifiActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class ZeroFireSwitch2Manifest extends BaseDeviceManifest {

    /**
     * No cached state is kept for this type, so status is ignored.
     */
    @Override
    public void clearCacheStatus(int status) {

    }

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = Switch2WifiActivity.class.getName();
        deviceConfig.deviceStateClass = SwitchBle.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.deviceTimingActionType = 2;

        // The plain, open and close icons are the same image. The resource is shared by both codes
        // below.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_00010203000201);
        resource.setDeviceOpenHint(R.string.device_open_power);
        resource.setDeviceCloseHint(R.string.device_close_power);
        resource.setDeviceIcon(R.mipmap.ic_switch_ble2);
        resource.setDeviceOpenIcon(R.mipmap.ic_switch_ble2);
        resource.setDeviceCloseIcon(R.mipmap.ic_switch_ble2);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_switch2);

        deviceConfig.mDeviceResourceMap.put("00010203000201",resource);
        deviceConfig.mDeviceResourceMap.put("00020203000201",resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // Each channel gets two entries. "1" on its status field tagged "redge" opens it, and "0"
        // tagged "fedge" closes it, giving four conditions in total.
        list.add(new CmdConditionModel(R.string.cmd_open1, "status1", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close1, "status1", "0", "fedge"));

        list.add(new CmdConditionModel(R.string.cmd_open3, "status2", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close3, "status2", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        // Actions mirror the conditions field by field, writing "1" or "0" to onoff1 and onoff2.
        list.add(new CmdExecuteModel(R.string.cmd_open1, "onoff1", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close1, "onoff1", "0"));

        list.add(new CmdExecuteModel(R.string.cmd_open3, "onoff2", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close3, "onoff2", "0"));
        return list;
    }

    @Override
    public void initDeviceOpenActions() {
        // Key labels are resolved through App.getApp().getString when the list is built. The
        // application object must therefore already exist, and each label stays in the language
        // active at that moment.
        mOpenActions = new ArrayList<>();
        mOpenActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_left_key),"onoff1", "1"));
        mOpenActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_right_key),"onoff2", "1"));
    }

    @Override
    public void initDeviceCloseActions() {
        // Uses the same keys and fields as the open list, in the same order, with "0" in place of
        // "1". Keep both lists in step when changing either one.
        mCloseActions = new ArrayList<>();
        mCloseActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_left_key),"onoff1", "0"));
        mCloseActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_right_key),"onoff2", "0"));
    }
}
