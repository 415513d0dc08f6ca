/*
 * Describes a three-channel switch whose channels are controlled separately. initDeviceRes sets
 * Switch3WifiActivity and SwitchBle, turns on/off support on and colour support off, and sets
 * timing action type 2. It then shares one resource between two product codes. initDeviceAuto
 * offers every channel as an automation condition and action, with channel n using the field pair
 * statusn/onoffn. initDeviceOpenActions and initDeviceCloseActions build per-key lists: the left
 * key uses onoff1, the middle key onoff2, and the right key onoff3.
 */
package com.dradafen.iot.manifest.switchs;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.KeyTimingActionBean;
import com.dradafen.iot.data.device.SwitchBle;
import com.dradafen.iot.view.device.switch3.Switch3WifiActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class ZeroFireSwitch3Manifest extends BaseDeviceManifest {

    /**
     * No cached state is kept for this type, so status is ignored.
     */
    @Override
    public void clearCacheStatus(int status) {

    }

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = Switch3WifiActivity.class.getName();
        deviceConfig.deviceStateClass = SwitchBle.class.getName();
        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;
        deviceConfig.isHaveColor = false;
        deviceConfig.deviceTimingActionType = 2;

        // The same image is used for all icon states, and this one object is stored under both
        // product codes.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_00010203000301);
        resource.setDeviceOpenHint(R.string.device_open_power);
        resource.setDeviceCloseHint(R.string.device_close_power);
        resource.setDeviceIcon(R.mipmap.ic_switch_ble3);
        resource.setDeviceOpenIcon(R.mipmap.ic_switch_ble3);
        resource.setDeviceCloseIcon(R.mipmap.ic_switch_ble3);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_switch3);

        deviceConfig.mDeviceResourceMap.put("00010203000301",resource);
        deviceConfig.mDeviceResourceMap.put("00020203000301",resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // Both lists are rebuilt on every call, replacing the earlier models.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // There are two entries per channel, for six in all. Value "1" tagged "redge" opens a
        // channel, and "0" tagged "fedge" closes it. For example, status3 changing to "0" matches
        // the cmd_close3 entry.
        list.add(new CmdConditionModel(R.string.cmd_open1, "status1", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close1, "status1", "0", "fedge"));

        list.add(new CmdConditionModel(R.string.cmd_open2, "status2", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close2, "status2", "0", "fedge"));

        list.add(new CmdConditionModel(R.string.cmd_open3, "status3", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close3, "status3", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        // The order follows the condition list: onoff1, onoff2 and onoff3, each written "1" to
        // open and "0" to close.
        list.add(new CmdExecuteModel(R.string.cmd_open1, "onoff1", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close1, "onoff1", "0"));

        list.add(new CmdExecuteModel(R.string.cmd_open2, "onoff2", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close2, "onoff2", "0"));

        list.add(new CmdExecuteModel(R.string.cmd_open3, "onoff3", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close3, "onoff3", "0"));
        return list;
    }

    @Override
    public void initDeviceOpenActions() {
        // Labels are resolved from App.getApp() as the list is built, so the application must
        // exist by then, and the text is fixed in the current language.
        mOpenActions = new ArrayList<>();
        mOpenActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_left_key),"onoff1", "1"));
        mOpenActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_middle_key),"onoff2", "1"));
        mOpenActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_right_key),"onoff3", "1"));
    }

    @Override
    public void initDeviceCloseActions() {
        // This list mirrors the open list, with the same keys, the same order and the same fields,
        // but writes "0". Keep both lists in step when changing either one.
        mCloseActions = new ArrayList<>();
        mCloseActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_left_key),"onoff1", "0"));
        mCloseActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_middle_key),"onoff2", "0"));
        mCloseActions.add(new KeyTimingActionBean(App.getApp().getString(R.string.wireless_page_right_key),"onoff3", "0"));
    }
}
