/*
 * Configures a metering wall-plug family for the device-manifest framework through state inherited
 * from BaseDeviceManifest. initDeviceRes sets SocketActivity, the Socket state class and the
 * feature flags, then registers one DeviceResource carrying the wall-socket name and icons.
 * initDeviceAuto and initDeviceRecommendCmdExecuteMap build the same open, close and switch models
 * as the other socket manifests.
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

public class WallPlugMeasureManifest extends BaseDeviceManifest {

    @Override
    public void initDeviceRes() {
        // These are the same screen and state classes as the metering socket, stored as name
        // strings.
        deviceConfig.deviceActivityClass = SocketActivity.class.getName();
        deviceConfig.deviceStateClass = Socket.class.getName();

        deviceConfig.isHaveOnOff = true;
        deviceConfig.deviceTimingActionType = 1;
        deviceConfig.isHaveMcu = false;

        // The shared entry uses device_name_13_socket_wall_wifi and the wall-socket icons. Its
        // auto icon is ic_auto_device_wall_socket, not the ic_auto_device_wall_socket1 used for
        // the gateway wall socket.
        DeviceResource resourceBean = new DeviceResource();
        resourceBean.setDeviceProductName(R.string.device_name_13_socket_wall_wifi);
        resourceBean.setDeviceOpenHint(R.string.device_open_power);
        resourceBean.setDeviceCloseHint(R.string.device_close_power);
        resourceBean.setDeviceIcon(R.mipmap.ic_socket_wall);
        resourceBean.setDeviceOpenIcon(R.mipmap.ic_socket_wall_open);
        resourceBean.setDeviceCloseIcon(R.mipmap.ic_socket_wall_close);
        resourceBean.setDeviceAutoIcon(R.mipmap.ic_auto_device_wall_socket);
        resourceBean.setDeviceControlIcon(R.mipmap.control_icon_01000202);
        // The codes "…000501" and "…000502" are both given the same DeviceResource object.
        deviceConfig.mDeviceResourceMap.put("00010101000501", resourceBean);
        deviceConfig.mDeviceResourceMap.put("00020101000502", resourceBean);
    }


    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;
        deviceConfig.isAutoExecute = true;

        // New lists are built on each call, replacing any models set earlier.
        cmdConditionModels = initDeviceCmdConditionList();
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> mCmdConditionList = new ArrayList<>();
        // The "status" condition uses "1" with "redge" for open and "0" with "fedge" for close.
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
        // Next to "1" and "0", the value "2" on "onoff" is the action labelled cmd_switch.
        mCmdExecuteList.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return mCmdExecuteList;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The parent's setup runs before these five puts. Keys 3 and 4 both hold cmd_open with
        // "1", and keys 2 and 6 both hold cmd_open_all with "1".
        super.initDeviceRecommendCmdExecuteMap();

        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));
    }

    /**
     * Has no effect for any cacheType.
     */
    @Override
    public void clearCacheStatus(int cacheType) {

    }
}
