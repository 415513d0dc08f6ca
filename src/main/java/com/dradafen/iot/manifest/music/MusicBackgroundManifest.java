/*
 * Describes a background music device by filling BaseDeviceManifest's config, automation lists and
 * timed actions. initDeviceRes sets the activity class, the on/off and MCU flags and one
 * DeviceResource under two product codes. initDeviceAuto stores the condition and execute lists,
 * and the open and close action methods build the mode choices offered for timing.
 * clearCacheStatus removes three cached preference keys for a product type.
 */
package com.dradafen.iot.manifest.music;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ModeTimingActionBean;
import com.dradafen.iot.view.device.music.MusicBackgroundActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 背景音乐设备定义
 */
public class MusicBackgroundManifest extends BaseDeviceManifest {
    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = MusicBackgroundActivity.class.getName();
        deviceConfig.isHaveOnOff = true;
        // The MCU flag is true here, unlike both light manifests.
        deviceConfig.isHaveMcu = true;
        deviceConfig.deviceTimingActionType = 1;

        DeviceResource dr = new DeviceResource();
        dr.setDeviceProductName(R.string.device_name_6_light_top);
        dr.setDeviceOpenHint(R.string.device_open_light);
        dr.setDeviceCloseHint(R.string.device_close_light);

        // One icon id is used for the plain, open, closed and automation icons.
        dr.setDeviceIcon(R.mipmap.icon_mus);
        dr.setDeviceOpenIcon(R.mipmap.icon_mus);
        dr.setDeviceCloseIcon(R.mipmap.icon_mus);

        dr.setDeviceAutoIcon(R.mipmap.icon_mus);

        // Both product codes share this single DeviceResource instance.
        deviceConfig.mDeviceResourceMap.put("0001070D000101", dr);
        deviceConfig.mDeviceResourceMap.put("0002070D000101", dr);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;
        // Each builder call yields new lists, so running this again replaces the earlier ones.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    //触发条件
    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {

        List<CmdConditionModel> mCmdCondition = new ArrayList<>();
        // Status 1 with redge backs the open label, and status 0 with fedge backs the close label.
        mCmdCondition.add(new CmdConditionModel(R.string.cmd_open,"status","1","redge"));
        mCmdCondition.add(new CmdConditionModel(R.string.cmd_close,"status","0","fedge"));
        return mCmdCondition;
    }

    //执行条件
    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {

        List<CmdExecuteModel> mCmdExecute = new ArrayList<>();
        mCmdExecute.add(new CmdExecuteModel(R.string.cmd_open,"onoff","1"));
        mCmdExecute.add(new CmdExecuteModel(R.string.cmd_close,"onoff","0"));
        mCmdExecute.add(new CmdExecuteModel(R.string.cmd_switch,"onoff","2"));
        return mCmdExecute;
    }

    @Override
    public void initDeviceOpenActions() {
        // Labels are resolved with getString when this runs, so they follow the resources in
        // effect at that moment. The first entry has an empty action and value, and the rest send
        // set_mode with the given value; for example, the menu_mode_2 entry sends 1.
        mOpenActions = new ArrayList<>();
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none),"",""));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_3),"set_mode","3"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_5),"set_mode","5"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_6),"set_mode","6"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_4),"set_mode","4"));
        mOpenActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_2),"set_mode","1"));
    }

    @Override
    public void initDeviceCloseActions() {
        // Close offers only the empty entry and one set_mode choice, whose value is 2 under the
        // menu_mode_1 label.
        mCloseActions = new ArrayList<>();
        mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.timing_action_none),"",""));
        mCloseActions.add(new ModeTimingActionBean(App.getApp().getString(R.string.menu_mode_1),"set_mode","2"));
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The base setup runs first, so the puts below replace any base entries for keys 2 to 6.
        super.initDeviceRecommendCmdExecuteMap();

        // Keys 3 and 5 send onoff 0 with close-all, and keys 2, 4 and 6 send onoff 1 with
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
            // Besides "color" and "light", this also removes "BaseDeviceState" plus the product
            // type. The removals stop at the first exception, which is printed, so any keys after
            // it stay cached.
            SPUtil.remove(App.getApp(), "color" + productType);
            SPUtil.remove(App.getApp(), "light" + productType);
            SPUtil.remove(App.getApp(), "BaseDeviceState" + productType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
