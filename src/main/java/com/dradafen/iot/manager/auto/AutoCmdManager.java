/*
 * Gives access to the automation commands a device product supports. It reads them from the device
 * manifest held by the SDK resource manager. Type 0 selects condition commands and type 1 selects
 * execute commands. Every list lookup is dispatched through getCmdList. Commands can be looked up
 * by position or by matching a command id inside a command string, and their hint text can be
 * resolved to a localized string. The class holds no state beyond the singleton itself.
 */
package com.dradafen.iot.manager.auto;

import android.text.TextUtils;

import com.dradafen.iot.App;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.manager.auto.BaseCmdModel;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;

import java.util.ArrayList;
import java.util.List;

public class AutoCmdManager {
    /**
     * These are shared string constants for command ids and values, and no method in this class
     * reads them.
     */
    public static final String ON = "1";
    public static final String OFF = "0";
    public static final String STOP = "stop";
    public static final String REVERSAL = "reversal";
    public static final String SET_LUM = "setlum";
    public static final String SET_R = "setr";
    public static final String SET_G = "setg";
    public static final String SET_B = "setb";
    public static final String SET_W = "setw";
    public static final String SET_C = "setc";
    public static final String CURRENT = "current";
    public static final String VOLTAGE = "voltage";
    public static final String MODE = "mode";
    public static final String CCT = "cct";
    public static final String SET_CW = "setcw";
    public static final String FIX_TO = "fix_to";
    public static final String BRIGHTNESS = "brightness";
    public static final String ONOFF = "onoff";
    public static final String ONOFF_ALL = "onoff_all";
    public static final String ONOFF1 = "onoff1";
    public static final String ONOFF2 = "onoff2";
    public static final String ONOFF3 = "onoff3";
    public static final String SWITCH = "2";
    public static final String REDGE = "redge";
    public static final String FEDGE = "fedge";
    public static final String BEDGE = "bedge";
    public static final String REVERSE = "reverse";
    public static final String PROGRESS = "progress";
    public static final String WIND_SPEED = "wind_speed";
    public static final String COLOR_STATUS = "CCT_status";
    public static final String BRIGHTNESS_STATUS = "brightness_status";
    public static final String STATUS = "status";
    public static final String STATUS1 = "status1";
    public static final String STATUS2 = "status2";
    public static final String STATUS3 = "status3";
    public static final String LIGHT_CTRL = "light_ctrl";
    public static final String LIGHT_STATUS = "light_status";
    public static final String THERMOSTATA_CTRL = "thermostat_ctrl";
    public static final String THERMOSTAT_STATUS = "thermostat_status";
    public static final String SET_MODE = "set_mode";
    public static final String SET_SCENE = "set_scene";
    public static final String SET_BRIGHTNESS = "set_brightness";
    public static final String SET_TEMP = "set_temp";
    public static final String SET_LIGHTNESS = "set_lightness";
    public static final String SET_CCT = "set_cct";
    public static final String SET_HSL = "set_hsl";
    public static final String SET_HSL_LIGHTNESS = "set_hsl_lightness";
    public static final String SCENE_MODE = "scene_mode";
    public static final String SCENE_MODE_STATUS = "scene_mode_status";
    public static final String OPEN = "open";
    public static final String CLOSE = "close";
    public static final String CLICK1 = "click1";
    public static final String CLICK2 = "click2";
    public static final String CLICK3 = "click3";
    public static final String CLICK4 = "click4";
    public static final String SET_RGB = "setrgb";
    public static final String R = "R";
    public static final String G = "G";
    public static final String B = "B";
    public static final String C = "C";
    public static final String W = "W";
    public static final String P = "P";


    private static volatile AutoCmdManager instance;
    private AutoCmdManager() {}

    public static AutoCmdManager getInstance() {
        if (instance == null) {
            synchronized (AutoCmdManager.class) {
                if (instance == null) {
                    instance = new AutoCmdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取条件指令
     * @param productKey
     * @return
     */
    public List<CmdConditionModel> getConditionList(String productKey) {
        BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(productKey);
        // An unknown product key gives an empty list rather than null, so callers can iterate
        // without a check.
        if (null == deviceManifest){
            return new ArrayList<>();
        }
        return deviceManifest.getCmdConditionModels();
    }

    /**
     * 获取执行指令
     * @param productKey
     * @return
     */
    public List<CmdExecuteModel> getExecuteList(String productKey) {
        BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(productKey);
        if (null == deviceManifest){
            return new ArrayList<>();
        }
        return deviceManifest.getCmdExecuteModels();
    }

    /**
     * 获取指令
     * @param productKey
     * @param type 0:条件指令,1:执行指令
     * @return
     */
    public Object getCmdList(String productKey, int type) {
        // Any type other than 0 or 1 returns null, and the callers below treat that as having no
        // commands.
        if (type == 0) {
            return getConditionList(productKey);
        }else if (type == 1){
            return getExecuteList(productKey);
        }
        return null;
    }

    /**
     * 获取指令ID列表
     * @param type
     * @param productKey
     * @return
     */
    public List<String> getCmdIdList(int type, String productKey) {
        List<String> cmdIdList = new ArrayList<>();
        // The unchecked cast relies on both manifest lists holding BaseCmdModel subtypes, and it
        // is not checked at runtime because of type erasure.
        List<BaseCmdModel> list = (List<BaseCmdModel>) getCmdList(productKey, type);
        if (null != list ){
            for (BaseCmdModel model : list) {
                cmdIdList.add(model.getCmdId());
            }
        }
        // This list is empty for an unknown type or product, and otherwise holds the ids in
        // manifest order.
        return cmdIdList;
    }

    /**
     * @param productKey
     * @param type 0:条件指令,1:执行指令
     * @return
     */
    public BaseCmdModel getCmdMode(String productKey, int type, String cmd) {
        if (TextUtils.isEmpty(cmd)){
            return null;
        }
        List<BaseCmdModel> list = (List<BaseCmdModel>) getCmdList(productKey, type);
        if (null != list){
            for (BaseCmdModel baseCmdModel : list) {
                // The match is a substring test, and the first model in manifest order whose id
                // occurs anywhere in cmd wins. If "onoff" is listed before "onoff1", a cmd of
                // "onoff1" returns the "onoff" model, so list order decides the result.
                if (cmd.contains(baseCmdModel.getCmdId())){
                    return baseCmdModel;
                }
            }
        }
        return null;
    }

    /**
     * @param productKey
     * @param type 0:条件指令,1:执行指令
     * @return
     */
    public BaseCmdModel getCmdModeForIndex(String productKey, int type, int index) {

        List<BaseCmdModel> list = (List<BaseCmdModel>) getCmdList(productKey, type);
        // Only the upper bound is checked, so callers must pass an index of zero or more.
        if (null != list && list.size() > index){
            return list.get(index);
        }
        return null;
    }


    /**
     * 获取CmdID
     * @param key
     * @param type
     * @param index
     * @return
     */
    public String getCmdIdForIndex(int type, String key, int index) {
        BaseCmdModel cmdModeForIndex = getCmdModeForIndex(key, type, index);
        if (null != cmdModeForIndex){
            return cmdModeForIndex.getCmdId();
        }else return "";
    }

    /**
     * 获取CMD string
     * @param key
     * @param type
     * @param cmd
     * @return
     */
    public String getCmdString(String key, int type,String cmd) {
        BaseCmdModel cmdMode = getCmdMode(key, type, cmd);
        if (null != cmdMode){
            // cmdHint is a string resource id, resolved in the application's current language.
            return App.getApp().getString(cmdMode.cmdHint);
        }else return App.getApp().getString(com.dradafen.iot.R.string.common_clock_page_un_set);
    }

    /**
     * 获取cmdmodel
     * @param key
     * @param type
     * @param cmd
     * @return
     */
    public BaseCmdModel getCmdModel(String key, int type,String cmd) {
        // This delegates to getCmdMode, so it follows the same substring-match rules.
        return getCmdMode(key, type, cmd);
    }
}
