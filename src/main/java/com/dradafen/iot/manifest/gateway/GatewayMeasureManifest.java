/*
 * Configures a gateway socket for the base manifest. It uses the socket screen with the gateway
 * group screen, a Socket state type and a single resource set under "00010401000401". Automations
 * get on and off conditions and on, off and switch actions, recommended actions are set for keys 2
 * to 6, and clearCacheStatus does nothing.
 */
package com.dradafen.iot.manifest.gateway;

import com.dradafen.iot.R;
import com.dradafen.iot.data.device.Socket;
import com.dradafen.iot.view.device.socket.SocketActivity;
import com.dradafen.iot.view.group.control.socket.GroupGatewayActivity;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.DeviceResource;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 网关插座
 */

public class GatewayMeasureManifest extends BaseDeviceManifest {
    @Override
    public void initDeviceRes() {
        // The device screen is the socket one, while the group screen is the same one the gateway
        // manifest uses.
        deviceConfig.deviceActivityClass = SocketActivity.class.getName();
        deviceConfig.groupActivityClass = GroupGatewayActivity.class.getName();
        deviceConfig.deviceStateClass = Socket.class.getName();
        deviceConfig.isHaveOnOff = true;   // on off 开关
        deviceConfig.isHaveMcu = false;     //  是否是 mcu
        deviceConfig.deviceTimingActionType = 1;

        // The resource reuses the gateway product name and the ic_getway icons rather than
        // socket-specific ones.
        DeviceResource deviceResource = new DeviceResource();
        deviceResource.setDeviceProductName(R.string.device_name_00010401000202);
        deviceResource.setDeviceOpenHint(R.string.device_open_power);
        deviceResource.setDeviceCloseHint(R.string.device_close_power);
        deviceResource.setDeviceIcon(R.mipmap.ic_getway);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_getway_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_getway_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_gateway);
        deviceResource.setDeviceControlIcon(R.mipmap.control_icon_01000201);
        // Only this one product code is registered for this manifest.
        deviceConfig.mDeviceResourceMap.put("00010401000401", deviceResource);

    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;    // 是否是自动化设备
        deviceConfig.isAutoExecute = true;
        cmdConditionModels = initDeviceCmdConditionList();
        // Both fields get new lists from the builders below.
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> codeDatas = new ArrayList<>();
        // The two conditions pair "status" "1" with "redge" and "0" with "fedge".
        codeDatas.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        codeDatas.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return codeDatas;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> cmdExecuteModels = new ArrayList<>();
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        // cmd_switch maps to "onoff" "2"; open and close send "1" and "0".
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return cmdExecuteModels;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // The base entries are set first, and the puts at keys 2 to 6 then replace them: keys 3
        // and 4 open, key 5 closes, and keys 2 and 6 open all.
        super.initDeviceRecommendCmdExecuteMap();
        recommendCmdExecuteModels.put(3, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));//打开灯
        recommendCmdExecuteModels.put(4, new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));//打开灯
        recommendCmdExecuteModels.put(5, new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));//关闭灯
        recommendCmdExecuteModels.put(2, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));//打开所有灯
        recommendCmdExecuteModels.put(6, new CmdExecuteModel(R.string.cmd_open_all, "onoff", "1"));//打开所有灯
    }

    @Override
    public void clearCacheStatus(int did) {
    }
}
