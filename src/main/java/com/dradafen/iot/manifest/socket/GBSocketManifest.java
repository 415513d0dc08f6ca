/*
 * Configures one socket product family for a shared device-manifest framework by writing into
 * state inherited from BaseDeviceManifest. initDeviceRes fills deviceConfig with the screen and
 * state class names, feature flags and DeviceResource entries of names, hints and icons keyed by
 * product code. initDeviceAuto and initDeviceRecommendCmdExecuteMap build the automation
 * condition, action and recommended-action models. None of the overrides keeps state of its own.
 */
package com.dradafen.iot.manifest.socket;

import com.dradafen.iot.R;
import com.dradafen.iot.data.device.Switch;
import com.dradafen.iot.view.device.gateway.GatewayActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class GBSocketManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {
        // Both are stored as fully qualified name strings from getName(), so moving or renaming
        // GatewayActivity or Switch changes the stored value.
        deviceConfig.deviceActivityClass = GatewayActivity.class.getName();
        deviceConfig.deviceStateClass = Switch.class.getName();

        deviceConfig.isHaveOnOff = true;
        deviceConfig.isHaveMcu = false;

        deviceConfig.deviceTimingActionType = 1;

        // One DeviceResource object is built and passed for two product codes, so both codes get
        // the same name, hints and icons.
        DeviceResource resourceBean = new DeviceResource();
        resourceBean.setDeviceProductName(R.string.device_name_00020101000101);
        resourceBean.setDeviceOpenHint(R.string.device_open_power);
        resourceBean.setDeviceCloseHint(R.string.device_close_power);
        resourceBean.setDeviceIcon(R.mipmap.ic_socket_wall);
        resourceBean.setDeviceOpenIcon(R.mipmap.ic_socket_wall_open);
        resourceBean.setDeviceCloseIcon(R.mipmap.ic_socket_wall_close);
        resourceBean.setDeviceAutoIcon(R.mipmap.ic_auto_device_wall_socket1);
        resourceBean.setDeviceControlIcon(R.mipmap.control_icon_01000201);
        deviceConfig.mDeviceResourceMap.put("00010101000102", resourceBean);
        deviceConfig.mDeviceResourceMap.put("00020101000102", resourceBean);


        // Differs from resourceBean only in its control icon, control_icon_01000101 instead of
        // control_icon_01000201. Its setters run in a different order, which does not change the
        // result.
        DeviceResource resourceBean2 = new DeviceResource();
        resourceBean2.setDeviceProductName(R.string.device_name_00020101000101);
        resourceBean2.setDeviceIcon(R.mipmap.ic_socket_wall);
        resourceBean2.setDeviceOpenHint(R.string.device_open_power);
        resourceBean2.setDeviceCloseHint(R.string.device_close_power);
        resourceBean2.setDeviceOpenIcon(R.mipmap.ic_socket_wall_open);
        resourceBean2.setDeviceCloseIcon(R.mipmap.ic_socket_wall_close);
        resourceBean2.setDeviceAutoIcon(R.mipmap.ic_auto_device_wall_socket1);
        resourceBean2.setDeviceControlIcon(R.mipmap.control_icon_01000101);
        deviceConfig.mDeviceResourceMap.put("00010101000101", resourceBean2);
        deviceConfig.mDeviceResourceMap.put("00020101000101", resourceBean2);
    }


    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;

        // Each helper builds a new list, so calling initDeviceAuto again replaces the earlier
        // models instead of appending to them.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> mCmdConditionList = new ArrayList<>();
        // Each condition pairs a label with the "status" property, a target value and a trigger
        // string: open watches for "1" with "redge", close watches for "0" with "fedge".
        mCmdConditionList.add(new CmdConditionModel(R.string.cmd_open, "status", "1",
                "redge"));
        mCmdConditionList.add(new CmdConditionModel(R.string.cmd_close, "status", "0",
                "fedge"));
        return mCmdConditionList;
    }


    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> mCmdExecuteList = new ArrayList<>();
        mCmdExecuteList.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        mCmdExecuteList.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        // Besides "1" for open and "0" for close, the value "2" on "onoff" is the action shown
        // with the cmd_switch label.
        mCmdExecuteList.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return mCmdExecuteList;
    }


    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The parent runs first, so these five puts come after whatever it places in
        // recommendCmdExecuteModels. Keys 3 and 4 get the same label and value, as do 2 and 6, but
        // each put creates its own CmdExecuteModel.
        super.initDeviceRecommendCmdExecuteMap();

        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }

    /**
     * Ignores cacheType and returns at once.
     */
    @Override
    public void clearCacheStatus(int cacheType) {

    }
}
