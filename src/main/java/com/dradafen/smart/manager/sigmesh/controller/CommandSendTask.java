/*
 * Runs mesh commands one at a time from a FIFO list whose head is the command in flight.
 * addCommand rejects a command when Bluetooth is off or when it comes sooner after the last
 * accepted one than its spacing allows. Otherwise it appends the command and calls sendCommand,
 * which, if idle, posts the head after its delay together with a timeout message. The head
 * finishes on a matching reply in commandCallBack, on commandCallFail, on the timeout, or at send
 * time for addresses from 0xC000 up. Each path removes it, clears the busy flag and the timeout,
 * and starts the next.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import app.util.TextBuilder;
import app.util.Logger;

import android.os.Handler;
import android.os.Message;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.sigmesh.parameter.MeshCommandParameter;
import com.telink.sig.mesh.light.LeBluetooth;
import com.telink.sig.mesh.light.MeshService;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:Mesh指令任务(有上回发超时时间)
 */
public class CommandSendTask {

    public static final String TAG = "MsgSendTask";

    //最近一条消息时间
    public long lastMsgTime;

    public static final int HANDLER_TYPE_MSG = 0;
    public static final int HANDLER_TYPE_TIME = 1;

    public static final int MSG_ERROR_BUSY = -1;
    public static final int MSG_ERROR_TIMEOUT = -2;
    public static final int MSG_ERROR_FAST = -3;
    public static final int MSG_ERROR_BLUETOOTH_DISABLE = -4;

    public static final int MSG_DEST_TYPE_DEVICE = 0;
    public static final int MSG_DEST_TYPE_GROUP = 1;


    public List<MeshCommandParameter> commandList = new ArrayList<>();
    /**
     * True from the moment the head is posted until it completes; while set, sendCommand posts
     * nothing.
     */
    public boolean msgHandleing = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so every
     * case below runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HANDLER_TYPE_MSG:
                    MeshCommandParameter command = (MeshCommandParameter) msg.obj;
                    Logger.log(TAG, TextBuilder.of("handleMessage() called with 发送指令: command = [").append(command.toString()).append("]").toString());
                    MeshService.getInstance().sendMeshCommand(command.toCommand());
                    // For addresses below 0xC000 the command stays at the head until
                    // commandCallBack matches it or the timeout fires. Addresses from 0xC000 up
                    // complete at once with a null body.
                    if (command.getCommandAddress() < 0xC000) {//单播地址等待设备回复
                        return;
                    }
                    if (command.mCallBack != null) {
                        command.mCallBack.onSuccess(null);//群组地址直接回调成功
                    }
                    break;

                case HANDLER_TYPE_TIME:
                    if (commandList.size() <= 0) {
                        return;
                    }
                    MeshCommandParameter msgVO = commandList.get(0);
                    if (msgVO.mCallBack != null) {
                        msgVO.mCallBack.onError(String.valueOf(MSG_ERROR_TIMEOUT), "command timeout");
                        Logger.log(TAG, "handleMessage() called with: 消息超时");
                    }
                    break;

                default:
                    return;
            }
            // Reached only after a group send or a timeout; the cases that return early leave the
            // queue untouched.
            commandRemove();
            commandFlagReset();
            sendCommand();
        }
    };


    private void commandFlagReset() {
        // Cancelling HANDLER_TYPE_TIME stops the finished command's timeout from failing the
        // next command.
        handler.removeMessages(HANDLER_TYPE_TIME); //清除命令超时事件
        msgHandleing = false;//解除发送互斥
        Logger.log(TAG, TextBuilder.of("commandFlagReset() called commandList size = ").append(commandList.size()).toString());
    }

    private void commandRemove() {
        if (commandList.size() > 0) {
            commandList.remove(0);  //移除当前命令
        }
    }

    private synchronized void sendCommand() {
        if (commandList.size() > 0 && !msgHandleing) {
            Logger.log(TAG, TextBuilder.of("sendCommand() called commandList size = ").append(commandList.size()).toString());
            msgHandleing = true;//流程互斥，一次只行执行一条命令
            MeshCommandParameter command = commandList.get(0);
            long commandTimeout = command.getCommandTimeout();
            // A new Message has what == 0, which is HANDLER_TYPE_MSG, so the handler dispatches it
            // to the send case.
            Message message = new Message();
            message.obj = command;
            handler.sendMessageDelayed(message, command.getCommandDelay());//发送指令，可根据间隔变量发送
            // The timeout counts from the send. With a delay of 100 ms and a timeout of 3000 ms it
            // fires at 3100 ms, unless a reply or a group send cancels it first.
            handler.sendEmptyMessageDelayed(HANDLER_TYPE_TIME, command.getCommandDelay() + commandTimeout);//延时执行命令为了执行超时操作
        }
    }


    public void addCommand(MeshCommandParameter command, ResultCallBack callBack) {
        command.mCallBack = callBack;
        if (!LeBluetooth.getInstance().isEnabled()) {// 蓝牙未打开
            Logger.log(TAG, "msg error bluetooth not enable");
            if (callBack != null) {
                callBack.onError(String.valueOf(MSG_ERROR_BLUETOOTH_DISABLE), " bluetooth not enable");
            }
            return;
        }
        long currentTime = System.currentTimeMillis();// 当前时间
        // 下发命令间隔小于指定间隔
        if (currentTime - lastMsgTime < command.getCommandSpace()) {
            Logger.log(TAG, "msg error sendCommand too fast!!!");
            if (callBack != null) {
                callBack.onError(String.valueOf(MSG_ERROR_FAST), "command sendCommand too fast");
            }
            return;
        }
        lastMsgTime = currentTime;
        commandList.add(command);
        sendCommand();
    }

    public void commandCallBack(int adr, int repcmd, byte[] body) {
        Logger.log(TAG, "commandCallBack() called with: address = [" + adr + "], repOpcode = [" + repcmd + "]");
        // A reply whose address or response opcode does not match the head is dropped without
        // touching the queue.
        if (isCurrentCommand(adr, repcmd)) {
            ResultCallBack callback = commandList.get(0).mCallBack;
            if (callback != null) {
                callback.onSuccess(body);
            }
            commandRemove();
            commandFlagReset();
            sendCommand();
        }
    }


    public void commandCallFail() {
        if (commandList.size() > 0) {
            // 消息反馈
            ResultCallBack callback = commandList.get(0).mCallBack;
            if (callback != null) {
                // Fails the head with MSG_ERROR_BUSY and moves on to the next queued command; an
                // empty queue is left as it is.
                callback.onError(String.valueOf(MSG_ERROR_BUSY), "command error is busy");
            }
            commandRemove();//移除当前命令
            commandFlagReset();
            sendCommand();
        }
    }


    public boolean isCurrentCommand(int address, int repCode) {
        if (commandList.size() > 0) {
            MeshCommandParameter command = commandList.get(0);
            Logger.log(TAG, TextBuilder.of("isCurrentCommand: command").append(command.getCommandRepOpcode()).toString());
            return command.getCommandRepOpcode() == repCode && command.getCommandAddress() == address;
        }
        return false;
    }

}
