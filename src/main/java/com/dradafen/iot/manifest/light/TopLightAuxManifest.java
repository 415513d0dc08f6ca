/*
 * Describes the auxiliary top light to the device framework by filling the inherited deviceConfig
 * and list fields: screen and state classes, name, hints, icons, automation models, timed open and
 * close modes and recommended commands. It sets isHaveMcu to true and reuses the top-light icons
 * of the flush-mount manifest. clearCacheStatus removes one device's stored state entry and is
 * independent of the init methods.
 */
package com.dradafen.iot.manifest.light;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ModeTimingActionBean;
import com.dradafen.iot.data.device.ToplightAux;
import com.dradafen.iot.view.device.toplight.TopLightAuxActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class TopLightAuxManifest extends BaseDeviceManifest {

    private static final String TAG = TopLightAuxManifest.class.getSimpleName();

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = TopLightAuxActivity.class.getName();
        deviceConfig.deviceStateClass = ToplightAux.class.getName();

        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = true;
        deviceConfig.deviceTimingActionType = 1;

        // Both product codes below share this single resource object.
        DeviceResource resource = new DeviceResource();
        resource.setDeviceProductName(R.string.device_name_00010104001001);
        resource.setDeviceOpenHint(R.string.device_open_light);
        resource.setDeviceCloseHint(R.string.device_close_light);
        resource.setDeviceIcon(R.mipmap.ic_toplight);
        resource.setDeviceOpenIcon(R.mipmap.ic_toplight_open);
        resource.setDeviceCloseIcon(R.mipmap.ic_toplight_close);
        resource.setDeviceAutoIcon(R.mipmap.ic_auto_device_toplight);
        deviceConfig.mDeviceResourceMap.put("00010104001001", resource);
        deviceConfig.mDeviceResourceMap.put("00020104001001", resource);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // The models come from this instance's builder methods, and each call yields new lists.
        this.cmdConditionModels = initDeviceCmdConditionList();
        this.cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> list = new ArrayList<>();
        // "status" equal to "1" is paired with "redge" and "0" with "fedge". The execute list
        // below writes "onoff" instead.
        list.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        list.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return list;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> list = new ArrayList<>();
        // Three onoff values: "1" for open, "0" for close and "2" for switch.
        list.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        list.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        list.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return list;
    }

    @Override
    public void initDeviceOpenActions() {
        this.mOpenActions = new ArrayList<>();
        // Index 0 is the "none" choice with empty strings. Most labels here match their value
        // (menu_mode_3 sends "3", menu_mode_5 sends "5"), but menu_mode_2 sends "1". So the open
        // list covers modes 1 and 3 to 6 and leaves "2" to closing.
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none), "", ""));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_3), "set_mode", "3"));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_5), "set_mode", "5"));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_6), "set_mode", "6"));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_4), "set_mode", "4"));
        this.mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_2), "set_mode", "1"));
    }

    @Override
    public void initDeviceCloseActions() {
        this.mCloseActions = new ArrayList<>();
        this.mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none), "", ""));
        // The only close mode is set_mode "2", shown with the menu_mode_1 label.
        this.mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_1), "set_mode", "2"));
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The base call runs first, so the puts below replace its entries for keys 2 to 6.
        // Close-all "0" goes to keys 3 and 5, and open-all "1" to keys 2, 4 and 6.
        super.initDeviceRecommendCmdExecuteMap();
        this.recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        this.recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        this.recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close_all, "onoff", "0"));
        this.recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        this.recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }


    @Override
    public void clearCacheStatus(int deviceId) {
        try {
            // For deviceId 3 this removes "BaseDeviceState3".
            SPUtil.remove(App.getApp(), "BaseDeviceState" + deviceId);
            // This line is logged only when remove returns normally. Any exception is printed and
            // swallowed below, so callers never learn of a failure.
            LogUtil.d(TAG, "clearCacheStatus deviceId=[" + deviceId + "成功]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
