/*
 * Builds mesh command parameters for node reset, on/off state query and firmware version query,
 * and queues each one with its callback on one shared CommandSendTask held by a lazily created
 * singleton. Replies and failures from the mesh layer come back through commandCallback and
 * commandCallFail, which pass them to the same task so it can match them to the pending command.
 * The version query decodes the reply bytes into a text code, reports it to the server when it
 * differs from the stored version, saves it on the local device record and then hands it to the
 * caller.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import device.manager.DeviceDataManager;
import app.net.callback.SmartHomeApi;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.sigmesh.parameter.MeshCommandParameter;
import com.dradafen.iot.data.model.DeviceModel;
import com.telink.sig.mesh.light.MeshService;

public class MeshCommandManager {
    public static final String TAG = "CmdManager";

    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * object.
     */
    public volatile static MeshCommandManager instance = null;

    public static MeshCommandManager getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (MeshCommandManager.class) {
                if (instance == null) {
                    instance = new MeshCommandManager();
                }
            }
        }
        return instance;
    }

    public MeshCommandManager() {
        // Every command from this manager goes through this one task, so queued commands and
        // incoming replies share its state.
        mMsgSendTask = new CommandSendTask();
    }

    public CommandSendTask mMsgSendTask;

    /**
     * 发送控制命令
     *
     * @param meshCmd 网络指令 see {@link MeshCommandParameter}
     * @param back    callback
     */
    public void controlCommand(MeshCommandParameter meshCmd, ResultCallBack back) {
        mMsgSendTask.addCommand(meshCmd, back);
    }

    public void resetNote(int address, ResultCallBack back) {
        // The reset carries no payload and expects NODE_RESET_STATUS back; delay 500 and timeout 3
        // * 1000 are passed to the task as given.
        MeshCommandParameter meshCmd = new MeshCommandParameter()
                .setCommandAddress(address)
                .setCommandOpcode(Opcode.NODE_RESET.getValue())
                .setCommandResponseOpcode(Opcode.NODE_RESET_STATUS.getValue())
                .setCommandParams(new byte[]{})
                .setCommandDelay(500)
                .setCommandSpace(0)
                .setCommandTimeout(3 * 1000);
        controlCommand(meshCmd, back);
    }

    public void commandCallback(int src, int opcode, byte[] params) {
        // Replies are routed by source address and opcode, so the task can pair them with the
        // command waiting for that response opcode.
        mMsgSendTask.commandCallBack(src, opcode, params);
    }

    public void commandCallFail() {
        mMsgSendTask.commandCallFail();
    }

    public void getStateAll() {
        // 0xFFFF is the mesh all-nodes address, so one G_ONOFF_GET reaches every node; the null
        // callback means the replies are not handed back to any caller.
        MeshCommandParameter meshCmd = new MeshCommandParameter()
                .setCommandAddress(0xFFFF)
                .setCommandOpcode(Opcode.G_ONOFF_GET.getValue())
                .setCommandResponseOpcode(Opcode.G_ONOFF_STATUS.getValue())
                .setCommandParams(new byte[]{})
                .setCommandSpace(0);
        controlCommand(meshCmd, null);
    }

    private void sendDiv(byte[] cmd) {
        MeshService.getInstance().sendOpByINI(cmd);
    }


    public static final int FW_INFO_GET = 0x01B6; //应用服务器请求获取当前版本信息
    public static final int FW_INFO_STATUS = 0x02B6;//固件当前信息


    /**
     * 获取固件版本信息
     *
     * @param address 灯 addr
     */
    public void getVersionInfo(int address, ResultCallBack<String> resultCallBack) {
        MeshCommandParameter meshCmd = new MeshCommandParameter()
                .setCommandAddress(address)
                .setCommandOpcode(FW_INFO_GET)
                .setCommandResponseOpcode(FW_INFO_STATUS)
                .setCommandParams(new byte[]{(byte) 0})
                .setCommandSpace(0);
        controlCommand(meshCmd, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {

                // A null reply is turned into ERROR_102 rather than decoded.
                if (data != null) {

                    String versionCode = getBleDeviceVersionCode((byte[]) data);

                    DeviceModel deviceByLocalDid = DeviceDataManager.getInstance().getDeviceByLocalDid(address);

                    // The server is told only when a stored version exists and differs, so a
                    // device with no stored version is updated locally but not reported.
                    if (deviceByLocalDid != null && deviceByLocalDid.getDeviceVersion() != null && !deviceByLocalDid.getDeviceVersion().equals(versionCode)) {
                        SmartHomeApi.getInstance().reportFirmwareVersion(deviceByLocalDid.getDeviceId(), versionCode, new ResultCallBack() {
                            @Override
                            public void onSuccess(Object data) {

                            }

                            @Override
                            public void onError(String code, String error) {

                            }
                        });
                    }
                    // The device is looked up again and saved with the new code whether or not a
                    // report was sent.
                    DeviceDataManager deviceDataManager = DeviceDataManager.getInstance();
                    DeviceModel byLocalDid = deviceDataManager.getDeviceByLocalDid(address);
                    if (byLocalDid != null) {
                        byLocalDid.setDeviceVersion(versionCode);
                        deviceDataManager.updateDevice(byLocalDid);
                    }
                    resultCallBack.onSuccess(versionCode);

                } else {
                    resultCallBack.onError(com.dradafen.sdk.common.Error.ERROR_102.getCodeStr(), com.dradafen.sdk.common.Error.ERROR_102.getHint());
                }
            }

            @Override
            public void onError(String code, String error) {
                resultCallBack.onError(code, error);
            }
        });
    }

    /**
     * 版本类型: app（app本地版本）
     */
    public static final int VERSION_TYPE_APP = 3;
    /**
     * 版本类型: test（测试）
     */
    public static final int VERSION_TYPE_TEST = 2;
    /**
     * 版本类型: release（release）
     */
    public static final int VERSION_TYPE_RELEASE = 1;

    //解析设备版本  Tx.xx.Mxx.Bxxx_(a/t/r)xx
    public static String getBleDeviceVersionCode(byte[] data) {
        try {
            // Each byte is masked with 0xff to read it as 0 to 255.
            int firmware = data[0] & 0xff;
            int version = data[1] & 0xff;
            int hc128 = data[2] & 0xff;
            int release = data[3] & 0xff;
            // The top two bits of byte 4 pick the suffix letter and the low six bits give its
            // number; for example bytes {1, 0x12, 0x34, 0x05, 0x43} give type 1 and number 3, so
            // the result is "T1.12.M34.B005_r03".
            int versionType = (data[4] & 0xff) >> 6;
            int illegalVersionFlag = (data[4] & 0xff) & 0x3f;
            StringBuffer buffer = new StringBuffer();
            buffer.append("T").append(firmware).append(".");
            buffer.append(String.format("%02x", version)).append(".");
            buffer.append("M").append(String.format("%02x", hc128)).append(".");
            buffer.append("B").append(String.format("%03x", release));
            // Type 0 matches no branch, so the code then ends at the B part with no suffix.
            if (versionType == VERSION_TYPE_RELEASE) {
                buffer.append("_").append("r").append(String.format("%02x", illegalVersionFlag));
            } else if (versionType == VERSION_TYPE_TEST) {
                buffer.append("_").append("t").append(String.format("%02x", illegalVersionFlag));
            } else if (versionType == VERSION_TYPE_APP) {
                buffer.append("_").append("a").append(String.format("%02x", illegalVersionFlag));
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 第一个在发送状态命令，忽略接收
     *
     * @param address address
     * @param opcode  opcode
     * @return bool
     */
    public boolean isCurrentCommand(int address, int opcode) {
        // Lets the caller check whether the command now being sent matches this address and
        // opcode, so a reply to it can be ignored.
        return mMsgSendTask.isCurrentCommand(address, opcode);
    }
}
