/*
 * Serves as the base for a device type's manifest. It holds the config, the automation condition
 * and execute models, the open and close timing actions, the recommended execute models by int key
 * and the scene states by int key. The constructor fills these by calling six init hooks in a
 * fixed order, resources first. Two of these hooks are abstract and four are empty by default. The
 * getters hand back the live fields, so a caller that changes a returned list or map changes the
 * manifest.
 */
package com.dradafen.smart.manager.device.manifest;

import android.util.SparseArray;

import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDeviceManifest implements Serializable {

    public BaseDeviceConfig deviceConfig = new BaseDeviceConfig();

    public List<CmdConditionModel> cmdConditionModels = new ArrayList<>();

    public List<CmdExecuteModel> cmdExecuteModels = new ArrayList<>();

    public List<BaseTimingActionBean> mOpenActions = new ArrayList<>();

    public List<BaseTimingActionBean> mCloseActions = new ArrayList<>();

    public Map<Integer, CmdExecuteModel> recommendCmdExecuteModels = new HashMap<>();

    public SparseArray<SceneState> mSceneDetailsMap = new SparseArray<>();

    /**
     * These hooks run inside the base constructor, before any subclass field initializer or
     * constructor body. An override must not rely on subclass instance fields, but the base fields
     * above are already initialized and can be filled.
     */
    public BaseDeviceManifest() {
        initDeviceRes();
        initDeviceAuto();
        initDeviceOpenActions();
        initDeviceCloseActions();
        initDeviceRecommendCmdExecuteMap();
        initDeviceSceneStateMap();
    }

    /**
     * A lightness and temp pair stored per int key in mSceneDetailsMap. The no-arg constructor
     * leaves both values at 0.
     */
    public static final class SceneState implements Serializable {

        public int lightness;

        public int temp;

        public SceneState() {
        }

        public SceneState(int lightness, int temp) {
            this.lightness = lightness;
            this.temp = temp;
        }

        public int getLightness() {
            return lightness;
        }

        public int getTemp() {
            return temp;
        }

        public void setLightness(int lightness) {
            this.lightness = lightness;
        }

        public void setTemp(int temp) {
            this.temp = temp;
        }
    }

    public abstract void clearCacheStatus(int action);

    public List<BaseTimingActionBean> getCloseActions() {
        return mCloseActions;
    }

    public List<CmdConditionModel> getCmdConditionModels() {
        return cmdConditionModels;
    }

    public List<CmdExecuteModel> getCmdExecuteModels() {
        return cmdExecuteModels;
    }

    public BaseDeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public List<BaseTimingActionBean> getOpenActions() {
        return mOpenActions;
    }

    public Map<Integer, CmdExecuteModel> getRecommendCmdExecuteModels() {
        return recommendCmdExecuteModels;
    }

    public SparseArray<SceneState> getSceneDetailsMap() {
        return mSceneDetailsMap;
    }

    public abstract void initDeviceAuto();

    /**
     * Unlike the init hooks, the constructor does not call this method or
     * initDeviceCmdExecuteList. Both return a list rather than filling cmdConditionModels or
     * cmdExecuteModels.
     */
    public abstract List<CmdConditionModel> initDeviceCmdConditionList();

    public abstract List<CmdExecuteModel> initDeviceCmdExecuteList();

    /**
     * The default is a no-op, so mOpenActions stays an empty list unless a subclass adds to it;
     * initDeviceCloseActions works the same way for mCloseActions.
     */
    public void initDeviceOpenActions() {

    }

    public void initDeviceCloseActions() {

    }

    public void initDeviceRecommendCmdExecuteMap() {
    }

    public abstract void initDeviceRes();

    public void initDeviceSceneStateMap() {
    }

}
