/*
 * Carries out one queued send on the SDK executor thread and chooses the transport by destination
 * type. For a single device (type 0) it registers the callback through SendManager.dispatch and
 * sends over MQTT or TCP to the main device. For a group (type 1) it either publishes one MQTT
 * message, or sends a UDP broadcast plus a direct TCP copy for each member that lacks group
 * support. Group sends never call dispatch, so no timeout or resend is tracked for them. Other
 * destination types do nothing.
 */
package app.manager;

import app.broadcast.GroupDataManager;
import app.mqtt.MqttManager;
import app.parse.ParseManager;
import app.sdk.SmartSdk;
import app.util.Logger;
import app.util.NetStatusUtil;
import device.manager.DeviceDataManager;

import com.dradafen.sdk.device.CmdParameter;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.tcp.TcpManager;

public class SendTask implements Runnable {

    public final SendManager manager;
    public final CmdParameter parameter;
    public final int tokenId;
    public final ParseManager.RequestCallback callback;
    public final String cmd;

    public SendTask(SendManager manager, CmdParameter parameter, int tokenId, ParseManager.RequestCallback callback, String cmd) {
        this.manager = manager;
        this.parameter = parameter;
        this.tokenId = tokenId;
        this.callback = callback;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        Logger.d("SendManager", Thread.currentThread().getName() + "正在执行。。。");
        // Sub-devices are reached through their main device, so the transport target becomes the
        // main device id while the callback stays keyed by tokenId.
        if (parameter.getDestType() == 0) {//单个设备
            int did = parameter.getDestId();
            DeviceDataManager deviceDataManager = DeviceDataManager.getInstance();
            DeviceModel device = deviceDataManager.getDeviceById(did);
            if (device != null && device.getMainDeviceId() != 0)
                did = device.getMainDeviceId();
            manager.dispatch(tokenId, parameter, callback, cmd);
            boolean isConnected = TcpManager.getInstance().isTcpConnected(did);
            // Channel 0 means automatic: TCP (2) when a TCP link to the target is up, otherwise
            // MQTT (1). An explicit channel is used as given.
            int channel = (parameter.getChannel() == 0) ?
                    (isConnected ? 2 : 1) :
                    parameter.getChannel();
            // The MQTT bit is tested first and the branches are exclusive, so channel 3 sends over
            // MQTT only.
            if ((channel & 1) == 1) {
                MqttManager.getInstance().publishDevice(did, cmd);
            } else if ((channel & 2) == 2) {
                TcpManager.getInstance().sendTcp(did, cmd);
            }
            Logger.i("SendManager", "send() called with: channel = [" + CmdParameter.getChannelStr(channel) + "], did = [" + did + "], cmd = [" + cmd + "]");

        } else if (parameter.getDestType() == 1) {//组控制

            boolean isNetWork = MqttManager.getInstance().isRealConnected() &&
                    NetStatusUtil.isNetworkConnected(SmartSdk.getApplication());
            // Group control falls back to local TCP/UDP whenever the MQTT link is not really
            // connected or the phone has no network.
            boolean defaultControlTcp = isNetWork ? false : true;
            Logger.d("SendManager","MQTTManager.getInstance().isRealConnect() called"+MqttManager.getInstance().isRealConnected()+
                    " NetStatusUtil.isNetworkConnected"+NetStatusUtil.isNetworkConnected(SmartSdk.getApplication()));
            int channel = (parameter.getChannel() == 0) ? (defaultControlTcp ? 2 : 1) : parameter.getChannel();
            if ((channel & 1) == 1) {
                MqttManager.getInstance().publishCmd(parameter.getDestId(), parameter.getDestTypeString(), cmd);
            } else if ((channel & 2) == 2) {
                //先UDP广播，再向不支持组控的设备逐个发送tcp指令
                SmartSdk.getInstance().executor.execute(new UdpBroadcaster(this));
                GroupDataManager groupDataManager = GroupDataManager.getInstance();
                GroupModel model = groupDataManager.getGroupById(parameter.getDestId());
                if (model != null) {
                    for (int i = 0; i < model.getGroupDeviceList().size(); i++) {
                        int did = model.getGroupDeviceList().get(i).getDid();

                        DeviceDataManager deviceDataManager = DeviceDataManager.getInstance();
                        DeviceModel device = deviceDataManager.getDeviceById(did);
                        // Members missing from DeviceDataManager are skipped, as are members that
                        // support group control, since those are expected to take the broadcast.
                        if (device != null && !device.supportGroup()) {
                            // Every occurrence of the group address (getDestTypeString() plus group id)
                            // becomes "d/" plus the device id. Only members that exist and lack
                            // group support get a direct copy.
                            String devCmd = cmd.replace(parameter.getDestTypeString() + parameter.getDestId(), "d/" + device.getDeviceId());
                            TcpManager.getInstance().sendTcp(device.getDeviceId(), devCmd);
                            Logger.i("SendManager", "send() called with: channel = [tcp], did = [" + device.getDeviceId() + "], cmd = [" + devCmd + "]");
                        }
                    }
                }
            }
        }
    }
}
