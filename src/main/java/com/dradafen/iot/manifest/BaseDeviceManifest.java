/*
 * Base for device type descriptions. Its constructor calls initDeviceRes and then initDeviceAuto,
 * and subclasses use these hooks to fill deviceConfig and build the automation lists that the
 * getters return.
 */
package com.dradafen.iot.manifest;

import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;

import java.util.List;

public abstract class BaseDeviceManifest {
    /**
     * Initialized as a field, so it already exists when the constructor's hook calls write into
     * it.
     */
    BaseDeviceConfig deviceConfig = new BaseDeviceConfig();
    List<CmdConditionModel>cmdConditionModels;//可智能化条件项
    List<CmdExecuteModel>cmdExecuteModels;//可智能化执行项

    public BaseDeviceManifest() {
        // These hooks run before any subclass field initializers, so a hook must not rely on
        // instance fields declared in the subclass.
        initDeviceRes();
        initDeviceAuto();
    }

    public BaseDeviceConfig getDeviceConfig(){
        return deviceConfig;
    }



    abstract void initDeviceRes();

    abstract void initDeviceAuto();

    abstract List<CmdConditionModel> initDeviceCmdConditionList();

    abstract List<CmdExecuteModel> initDeviceCmdExecuteList();

    public abstract void clearCacheStatus(int deviceId);

    public List<CmdConditionModel> getCmdConditionModels() {
        return cmdConditionModels;
    }

    public List<CmdExecuteModel> getCmdExecuteModels() {
        return cmdExecuteModels;
    }

}
