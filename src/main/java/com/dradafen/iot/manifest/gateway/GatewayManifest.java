/*
 * Configures the gateway device for the base manifest. It sets a Switch state type with the
 * gateway screens and spreads two resource sets over three product codes. Automations get open and
 * close conditions and open, close and switch actions, and recommended actions are set for keys 2
 * to 6. clearCacheStatus is left empty.
 */
package com.dradafen.iot.manifest.gateway;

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

/**
 * desc   : 网关
 */

public class GatewayManifest extends BaseDeviceManifest {
    @Override
    public void initDeviceRes() {
        // The device and group screens plus the Switch state type are stored by class name.
        deviceConfig.deviceActivityClass = GatewayActivity.class.getName();
        deviceConfig.groupActivityClass = GroupGatewayActivity.class.getName();
        deviceConfig.deviceStateClass = Switch.class.getName();
        deviceConfig.isHaveOnOff = true;   // on off 开关
        deviceConfig.isHaveMcu = false;     //  是否是 mcu
        // isHaveColor is not set here, so it keeps whatever value deviceConfig already holds.
        deviceConfig.deviceTimingActionType = 1;

        // The first resource uses the generic gateway icons and is registered only under
        // "00010401000201".
        DeviceResource deviceResource = new DeviceResource();
        // Both resources reuse the same product-name string, so all three codes show one name.
        deviceResource.setDeviceProductName(R.string.device_name_00010401000202);
        deviceResource.setDeviceOpenHint(R.string.device_open_power);
        deviceResource.setDeviceCloseHint(R.string.device_close_power);
        deviceResource.setDeviceIcon(R.mipmap.ic_getway);
        deviceResource.setDeviceOpenIcon(R.mipmap.ic_getway_open);
        deviceResource.setDeviceCloseIcon(R.mipmap.ic_getway_close);
        deviceResource.setDeviceAutoIcon(R.mipmap.ic_auto_device_gateway);
        deviceResource.setDeviceControlIcon(R.mipmap.control_icon_01000201);
        deviceConfig.mDeviceResourceMap.put("00010401000201", deviceResource);

        // The second resource has model-specific icons and the control icon 01000202.
        DeviceResource deviceResource2 = new DeviceResource();
        deviceResource2.setDeviceProductName(R.string.device_name_00010401000202);
        deviceResource2.setDeviceOpenHint(R.string.device_open_power);
        deviceResource2.setDeviceCloseHint(R.string.device_close_power);
        deviceResource2.setDeviceIcon(R.mipmap.ic_device_00010401000202);
        deviceResource2.setDeviceOpenIcon(R.mipmap.ic_device_open_00010401000202);
        deviceResource2.setDeviceCloseIcon(R.mipmap.ic_device_close_00010401000202);
        deviceResource2.setDeviceAutoIcon(R.mipmap.ic_auto_device_00010401000202);
        deviceResource2.setDeviceControlIcon(R.mipmap.control_icon_01000202);

        // One object backs both of these codes, so edits to it reach both.
        deviceConfig.mDeviceResourceMap.put("00010401000202", deviceResource2);
        deviceConfig.mDeviceResourceMap.put("00020401000202", deviceResource2);
    }

    @Override
    public void initDeviceAuto() {
        deviceConfig.isAutoCondition = true;    // 是否是自动化设备
        deviceConfig.isAutoExecute = true;
        cmdConditionModels = initDeviceCmdConditionList();
        // Each builder returns a freshly made list for these fields.
        cmdExecuteModels = initDeviceCmdExecuteList();
    }

    @Override
    public List<CmdConditionModel> initDeviceCmdConditionList() {
        List<CmdConditionModel> codeDatas = new ArrayList<>();
        // Conditions key on "status": "1" with "redge" is open, and "0" with "fedge" is close.
        codeDatas.add(new CmdConditionModel(R.string.cmd_open, "status", "1", "redge"));
        codeDatas.add(new CmdConditionModel(R.string.cmd_close, "status", "0", "fedge"));
        return codeDatas;
    }

    @Override
    public List<CmdExecuteModel> initDeviceCmdExecuteList() {
        List<CmdExecuteModel> cmdExecuteModels = new ArrayList<>();
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_open, "onoff", "1"));
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_close, "onoff", "0"));
        // "2" under "onoff" is the cmd_switch action, next to "1" and "0".
        cmdExecuteModels.add(new CmdExecuteModel(R.string.cmd_switch, "onoff", "2"));
        return cmdExecuteModels;
    }

    @Override
    public void initDeviceRecommendCmdExecuteMap() {
        // After the base entries, keys 3 and 4 become a single open, key 5 a single close, and
        // keys 2 and 6 open all; put replaces any base entry with the same key.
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
