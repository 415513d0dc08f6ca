/*
 * Configures a metering socket family for the device-manifest framework through state inherited
 * from BaseDeviceManifest. initDeviceRes points deviceConfig at SocketActivity and the Socket
 * state class, sets the feature flags and registers one DeviceResource for two product codes. The
 * automation methods build the same open, close and switch models as the gateway-based socket
 * manifests.
 */
package com.dradafen.iot.manifest.socket;

import com.dradafen.iot.R;
import com.dradafen.iot.data.device.Socket;
import com.dradafen.iot.view.device.socket.SocketActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

public class SocketMeasureManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {
        // Uses SocketActivity and Socket where the gateway-based socket manifests use
        // GatewayActivity and Switch. Both are stored as class name strings.
        deviceConfig.deviceActivityClass = SocketActivity.class.getName();
        deviceConfig.deviceStateClass = Socket.class.getName();

        deviceConfig.isHaveOnOff = true;
        deviceConfig.deviceTimingActionType = 1;
        deviceConfig.isHaveMcu = false;

        // One shared object serves two codes whose last digits differ, "…000401" and "…000402",
        // unlike the matching pairs in the other socket manifests.
        DeviceResource resourceBean = new DeviceResource();
        resourceBean.setDeviceProductName(R.string.device_name_00020101000202);
        resourceBean.setDeviceOpenHint(R.string.device_open_power);
        resourceBean.setDeviceCloseHint(R.string.device_close_power);
        resourceBean.setDeviceIcon(R.mipmap.ic_socket);
        resourceBean.setDeviceOpenIcon(R.mipmap.ic_socket_open);
        resourceBean.setDeviceCloseIcon(R.mipmap.ic_socket_close);
        resourceBean.setDeviceAutoIcon(R.mipmap.ic_auto_device_sokcet);
        resourceBean.setDeviceControlIcon(R.mipmap.control_icon_01000202);
        deviceConfig.mDeviceResourceMap.put("00010101000401", resourceBean);
        deviceConfig.mDeviceResourceMap.put("00020101000402", resourceBean);
    }


    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;

        // Both builders return fresh lists, so each run of initDeviceAuto replaces the earlier
        // models.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> mCmdConditionList = new ArrayList<>();
        // Open matches "status" equal to "1" with "redge", and close matches "0" with "fedge".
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
        // "2" on "onoff" is offered as the cmd_switch action, next to "1" for open and "0" for
        // close.
        mCmdExecuteList.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return mCmdExecuteList;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The parent call comes first; the five puts that follow map keys 2 to 6 to open, close or
        // open-all actions on "onoff".
        super.initDeviceRecommendCmdExecuteMap();

        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }

    /**
     * Ignores cacheType and returns immediately.
     */
    @Override
    public void clearCacheStatus(int cacheType) {

    }
}
