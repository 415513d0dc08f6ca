/*
 * Receives the events of one device's TCP channel and turns them into device status updates and
 * parsed messages. On activation it registers the context with its TCPClient and either marks the
 * device locally online or, for heartbeat devices, sends a heartbeat first. Incoming text goes to
 * ParseManager; non-heartbeat messages are reassembled from at most two fragments until they parse
 * as JSON. Idle timeouts, exceptions and a user id of 0 or -1 all go through closeClient(), which
 * asks TcpManager to remove the connection and posts a status event on EventBus.
 */
package com.dradafen.smart.manager.tcp;

import app.sdk.SmartSdk;
import app.util.Logger;
import device.manager.DeviceCommandBuilder;
import device.manager.DeviceDataManager;
import app.event.EventMessage;
import app.parse.ParseManager;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleStateEvent;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.dradafen.iot.data.model.DeviceModel;

import io.netty.handler.timeout.IdleState;

import org.greenrobot.eventbus.EventBus;

public class TCPHandler extends ChannelInboundHandlerAdapter {

    public static final String TAG = "TCPHandler";
    /**
     * The constructor dereferences the client, so it is non-null from then on; deviceId is copied
     * once and stays fixed for this handler.
     */
    public TCPClient mTCPClient;
    public int deviceId;

    public TCPHandler(TCPClient mTCPClient) {
        this.mTCPClient = mTCPClient;
        this.deviceId = mTCPClient.getDeviceId();
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        if (mTCPClient != null) {
            mTCPClient.active(ctx);
            // Devices without heartbeat are marked online as soon as the socket opens; heartbeat
            // devices are marked online only later, by channelRead, once data arrives.
            if (!mTCPClient.isSupportHeart()) {
                updateDeviceLocalOnLine();
            } else {
                String cmd = DeviceCommandBuilder.buildHeartbeatCommand(deviceId);
                mTCPClient.send(cmd);
            }
        }
        Logger.info(TAG, "channelActive() called with: did=[" + deviceId + "] ctx = [" + ctx + "]");
    }

    /**
     * 更新设备为本地在线状态
     */
    private void updateDeviceLocalOnLine() {
        // Stores local status 1 and posts an EventMessage with status 1 so subscribers can
        // refresh; the gateway check picks which store method and which event code are used.
        if (DeviceDataManager.getInstance().isGateway(deviceId)) {
            DeviceDataManager.getInstance().updateGatewayLocalStatus(deviceId, 1);
            EventMessage event = new EventMessage(108);
            event.deviceId = deviceId;
            event.status = 1;
            event.source = "#TCPHandler updateDeviceLocalOnLine isGateway";
            EventBus.getDefault().post(event);
        } else {
            DeviceDataManager.getInstance().updateDeviceLocalStatus(deviceId, 1);
            EventMessage event = new EventMessage(102);
            event.deviceId = deviceId;
            event.status = 1;
            event.source = "#TCPHandler updateDeviceLocalOnLine";
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        super.channelRead(ctx, msg);
        Logger.info(TAG, "channelRead() called with: did=[" + deviceId + "] ctx = [" + ctx + "], msg = [" + msg + "]");
        Logger.error(TAG, "  TCP消息:" + msg);
        String message = msg.toString();
        // A bare CRLF carries no data and is ignored before it can touch device status or the
        // parser.
        if ("\r\n".equalsIgnoreCase(message)) {
            return;
        }
        try{
            // Any received data shows the link works, so a device not already at local status 1 is
            // marked online here; this is how heartbeat devices come online after their first
            // reply.
            DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(deviceId);
            if (deviceModel != null && deviceModel.getLocalStatus() != 1) {
                updateDeviceLocalOnLine();
                Logger.info(TAG, "channelRead() called with:  tcp连接有数据交互，更新设备为本地在线状态");
            }

            //支持心跳
            if (mTCPClient.isSupportHeart()) {
                // The CRLF decoder has already framed heartbeat channels, so each message is a
                // complete unit and goes straight to the parser.
                ParseManager.getInstance().parse(message);
                return;
            }
            //不支持心跳
            if (isFormatJson(message)) {
                ParseManager.getInstance().parse(message);
                Logger.info(TAG, "channelRead() isFormatJson(halfMsg.toString() 113");
            } else {
                count++;
                halfMsg.append(message);
                if (isFormatJson(halfMsg.toString())) {
                    ParseManager.getInstance().parse(halfMsg.toString());
                    halfMsg.setLength(0);
                    count = 0;
                    Logger.info(TAG, "channelRead() line 120");
                } else {
                    if (count > 1) {
                        halfMsg.setLength(0);
                        count = 0;
                        Logger.info(TAG, "channelRead()  line 126");
                    }
                    Logger.info(TAG, "channelRead() line 127");
                }
            }
        }catch (Exception e){
            // Lookup and parse failures are printed and swallowed here, so they never propagate to
            // exceptionCaught and close the channel.
            e.printStackTrace();
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Only IdleStateHandler, which is added for heartbeat devices, produces these events; any
        // other event is passed on unchanged.
        if (evt instanceof IdleStateEvent) {
            IdleState state = ((IdleStateEvent) evt).state();
            Logger.info(TAG, "userEventTriggered() called with:did=[" + deviceId + "]  ctx = [" + ctx + "], evt = [" + evt + "] state=[" + state + "]");
            // After 20 seconds without a write a heartbeat goes out; any reply the device sends
            // also resets the 42-second read timer.
            if (state == IdleState.WRITER_IDLE) {
                if (mTCPClient != null) {
                    int userId = SmartSdk.getInstance().getUserId();
                    // A user id of 0 or -1 leads to closeClient(), and no heartbeat is then
                    // sent.
                    if (userId == 0 || userId == -1) {
                        if (mTCPClient != null) {
                            closeClient();
                        }
                        return;
                    }
                    String cmd = DeviceCommandBuilder.buildHeartbeatCommand(deviceId);
                    Logger.info(TAG, "userEventTriggered() called with:写超时了，准备发送心跳 did=[" + deviceId + "] cmd = [" + cmd + "]");
                    mTCPClient.send(cmd);
                } else {
                    Logger.info(TAG, "userEventTriggered() called with: mTCPClient = null");
                }
            } else if (state == IdleState.READER_IDLE) {
                // Nothing read for 42 seconds is treated as a dead link, and the connection is
                // torn down.
                Logger.info(TAG, "userEventTriggered()  called with:读超时了，准备close链接 did=[" + deviceId + "] ctx = [" + ctx + "], evt = [" + evt + "]");
                if (mTCPClient != null) {
                    closeClient();
                } else {
                    Logger.info(TAG, "userEventTriggered() called with: mTCPClient = null");
                }
            }
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }

    /**
     * Posts remove-connect with zero delay, so TcpManager on the main thread calls closeSelf(),
     * drops the map entry and may schedule a reconnect. Meanwhile local status 9 is stored and an
     * event with status 2 is posted. Because closeSelf() sets the stopped flag, the resulting end
     * of run() does not post a second remove.
     */
    private void closeClient() {
        Logger.info(TAG, "closeClient() called");
        TcpManager.getInstance().sendMessage(TcpManager.MESSAGE_WHAT_REMOVE_CONNECT, deviceId, 0);
        if (DeviceDataManager.getInstance().isGateway(deviceId)) {
            DeviceDataManager.getInstance().updateGatewayLocalStatus(deviceId, 9);
            EventMessage event = new EventMessage(108);
            event.deviceId = deviceId;
            event.status = 2;
            event.source = "#TCPHandler closeClient isGateway";
            EventBus.getDefault().post(event);
        } else {
            DeviceDataManager.getInstance().updateDeviceLocalStatus(deviceId, 9);
            EventMessage event = new EventMessage(102);
            event.deviceId = mTCPClient.getDeviceId();
            event.status = 2;
            event.source = "#TCPHandler closeClient";
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Reassembly state for non-heartbeat channels; initChannel creates a new handler for each
     * channel, so these fields are not shared between devices.
     */
    public StringBuffer halfMsg = new StringBuffer();
    public int count;

    /**
     * Uses Gson's parser only as a validity test; the parsed tree is discarded, and callers
     * dispatch the original string.
     */
    public static boolean isFormatJson(String s) {
        try {
            new JsonParser().parse(s);
        } catch (JsonParseException e) {
            System.out.println("bad json: " + s);
            return false;
        }
        return true;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The exception is still passed down the pipeline; the connection is then removed and the
        // status updated as for a read timeout, which also covers oversized frames from the CRLF
        // decoder.
        super.exceptionCaught(ctx, cause);
        Logger.info(TAG, "exceptionCaught() called with: did=[" + deviceId + "] ctx = [" + ctx + "], cause = [" + cause + "]");
        if (mTCPClient != null) {
            closeClient();
        }
    }
}
