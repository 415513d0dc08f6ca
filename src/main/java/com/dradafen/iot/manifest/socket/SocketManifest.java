/*
 * Configures a socket product family for the device-manifest framework through state inherited
 * from BaseDeviceManifest. initDeviceRes records the single-device and group screen class names,
 * the state class, feature flags and two DeviceResource entries keyed by product code.
 * initDeviceAuto fills the automation condition and action lists from the two list builders.
 * initDeviceRecommendCmdExecuteMap adds recommended actions after the parent's setup.
 */
package com.dradafen.iot.manifest.socket;

import com.dradafen.iot.R;
import com.dradafen.iot.data.device.Switch;
import com.dradafen.iot.view.device.gateway.GatewayActivity;
import com.dradafen.iot.view.group.control.socket.GroupGatewayActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class SocketManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {
        deviceConfig.deviceActivityClass = GatewayActivity.class.getName();
        // Of the four manifests in this package, only this one sets groupActivityClass. Here it
        // holds GroupGatewayActivity's name, next to GatewayActivity for the single device.
        deviceConfig.groupActivityClass = GroupGatewayActivity.class.getName();
        deviceConfig.deviceStateClass = Switch.class.getName();

        deviceConfig.isHaveOnOff = true;
        deviceConfig.deviceTimingActionType = 1;
        deviceConfig.isHaveMcu = false;

        // The same object is passed for both "…000201" codes, so those two codes share every name,
        // hint and icon set below.
        DeviceResource resourceBean = new DeviceResource();
        resourceBean.setDeviceProductName(R.string.device_name_00020101000202);
        resourceBean.setDeviceOpenHint(R.string.device_open_power);
        resourceBean.setDeviceCloseHint(R.string.device_close_power);
        resourceBean.setDeviceIcon(R.mipmap.ic_socket);
        resourceBean.setDeviceOpenIcon(R.mipmap.ic_socket_open);
        resourceBean.setDeviceCloseIcon(R.mipmap.ic_socket_close);
        resourceBean.setDeviceAutoIcon(R.mipmap.ic_auto_device_sokcet);
        resourceBean.setDeviceControlIcon(R.mipmap.control_icon_01000202);
        deviceConfig.mDeviceResourceMap.put("00010101000201", resourceBean);
        deviceConfig.mDeviceResourceMap.put("00020101000201", resourceBean);

        // Keeps resourceBean's product name, hints and control icon, but uses the
        // ic_device_00010401000202 family for the plain, open, close and auto icons. It is
        // registered for the two "…000202" codes.
        DeviceResource resourceBean2 = new DeviceResource();
        resourceBean2.setDeviceProductName(R.string.device_name_00020101000202);
        resourceBean2.setDeviceOpenHint(R.string.device_open_power);
        resourceBean2.setDeviceCloseHint(R.string.device_close_power);
        resourceBean2.setDeviceProductName(R.string.device_name_00020101000202);
        resourceBean2.setDeviceIcon(R.mipmap.ic_device_00010401000202);
        resourceBean2.setDeviceOpenIcon(R.mipmap.ic_device_open_00010401000202);
        resourceBean2.setDeviceCloseIcon(R.mipmap.ic_device_close_00010401000202);
        resourceBean2.setDeviceAutoIcon(R.mipmap.ic_auto_device_00010401000202);
        resourceBean2.setDeviceControlIcon(R.mipmap.control_icon_01000202);
        deviceConfig.mDeviceResourceMap.put("00010101000202", resourceBean2);
        deviceConfig.mDeviceResourceMap.put("00020101000202", resourceBean2);
    }


    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;

        // The lists are rebuilt on every call, so repeated initialisation replaces the earlier
        // models rather than growing them.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> mCmdConditionList = new ArrayList<>();
        // Open fires on "status" value "1" with the "redge" trigger, and close on value "0" with
        // "fedge".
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
        // The third action writes "2" to "onoff" under the cmd_switch label, next to "1" for open
        // and "0" for close.
        mCmdExecuteList.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return mCmdExecuteList;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The parent runs first so its setup happens before these five entries are added. Keys 2
        // and 6 both carry cmd_open_all with "1", and keys 3 and 4 both carry cmd_open with "1".
        super.initDeviceRecommendCmdExecuteMap();

        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }

    /**
     * Does nothing with cacheType for this product family.
     */
    @Override
    public void clearCacheStatus(int cacheType) {

    }
}
