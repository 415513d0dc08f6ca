/*
 * Handles the device's set-password reply, UDP type 2 command 2, which ends configuration. On
 * error code 0 it moves to step 3, marks the task stopped, and builds a DeviceModel. The model
 * combines task.scanInfo, SDK home, room and user ids, the connect task's password, the reply's
 * tokens and the Wi-Fi SSID, plus a product name if one is cached. When localDeviceEnable is set,
 * the device is stored locally, the task is stopped, a TCP connection is opened and
 * DeviceSuccessTask is posted. Otherwise the model is sent to the cloud and DeviceCallback reports
 * the outcome. A nonzero code posts SetPwdFailTask and stops the task.
 */
package app.activate.ap;

import app.sdk.SmartSdk;
import app.manager.LocalDataManager;
import app.net.callback.SmartHomeApi;
import device.manager.DeviceDataManager;
import app.manager.ProductCache;
import app.broadcast.UdpManager.UdpObserver;
import app.util.Logger;
import app.util.TaskExecutor;

import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.manager.device.syconfig.model.SetPwdResult;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.tcp.TcpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the device's set-password result.
 */
public class SetPwdResultObserver implements UdpObserver {

    public final ApConfigTask task;

    public SetPwdResultObserver(ApConfigTask task) {
        this.task = task;
    }

    @Override
    public int getUdpType() {
        return 2;
    }

    @Override
    public List<Integer> getCmdTypes() {
        List<Integer> cmdList = new ArrayList<>();
        cmdList.add(2);
        return cmdList;

    }

    @Override
    public String getName() {
        return "SYApConfigTask#SetPwdResultUDPReceiverObserver";
    }

    @Override
    public void onResult(Object data, String from) {
        SetPwdResult setPwdResult = (SetPwdResult) data;
        Logger.info("SYApConfigTask", "收到 SetPwdResult = [" + setPwdResult + "]");

        try {
            // A null reply, or a reply after the task stopped, is only logged by the else branch
            // below.
            if (setPwdResult != null && !task.stopped.get()) {
                if (setPwdResult.getErrorCode() == 0) {
                    ApConfigTask.setCurrentStep(task, 3);
                    // Setting stopped this early makes any repeated reply fail the check above and
                    // only be logged.
                    task.stopped.set(true);
                    int homeId = SmartSdk.getInstance().getHomeId();
                    int roomId = SmartSdk.getInstance().getRoomId();
                    int userId = SmartSdk.getInstance().getUserId();
                    // Built from the scan info that ScanInfoObserver stored, and the setters below
                    // fill in the rest.
                    DeviceModel deviceModel = new DeviceModel().toDeviceModel(task.scanInfo, roomId, 0);
                    deviceModel.setHomeId(homeId);
                    deviceModel.setDevicePwd(task.deviceConnectTask.getPassword());
                    deviceModel.setDeviceTokenList(setPwdResult.getTokens());
                    deviceModel.setLocalDevice(true);
                    deviceModel.setDeviceWifiSSID(task.wifiSsid);
                    deviceModel.setUserId(userId);
                    deviceModel.setUserRole(1);
                    deviceModel.setCreateTime(System.currentTimeMillis());
                    deviceModel.setDeviceVersion(task.scanInfo.getDeviceVersion());
                    deviceModel.setClassification(0);
                    ProductItemBean productItemBean = ProductCache.getInstance().getProduct(deviceModel.getProductId());
                    // With no cached product, the name stays as toDeviceModel left it.
                    if (productItemBean != null) {
                        deviceModel.setDeviceName(productItemBean.getProductShowName());
                    }
                    Logger.info("SYApConfigTask", new StringBuilder().append("配置设备成功 deviceModel=[").append(deviceModel).append("]").toString());
                    if (task.localDeviceEnable) {
                        // With no scan info, only an error is logged and the listener is not
                        // notified.
                        if (task.scanInfo != null) {
                            // Removing by id before adding makes this model replace any existing
                            // entry for the device.
                            DeviceDataManager.getInstance().removeDevice(deviceModel.getDeviceId());
                            DeviceDataManager.getInstance().addOnlineDevice(deviceModel);
                            LocalDataManager.getInstance().notifyLocalDataChange();
                            // The task is stopped before the TCP connection is opened and the
                            // listener is told of success.
                            task.stop();
                            TcpManager.getInstance().connectTcp(deviceModel.getDeviceId(), task.scanInfo.getDeviceIp(), false);
                            TaskExecutor.INSTANCE.mainThread().execute(new DeviceSuccessTask(this, deviceModel));
                        } else {
                            Logger.error("SYApConfigTask", "设置密码成功,但是扫描的信息为空了 error");
                        }
                    } else {
                        // On this path the stopped flag is set, but stop() is not called here. The
                        // listener hears the outcome through DeviceCallback.
                        SmartHomeApi.getInstance().addDevice(deviceModel, new DeviceCallback(this, deviceModel));
                    }
                } else {
                    TaskExecutor.INSTANCE.mainThread().execute(new SetPwdFailTask(this, setPwdResult));
                    task.stop();
                }
            } else {
                Logger.info("SYApConfigTask", new StringBuilder().append("收到的setPwdResult回复时 条件不满足 isFinish=").append(task.stopped.get()).append(" setPwdResult=[").append(setPwdResult).append("]").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("SYApConfigTask", new StringBuilder().append("setPwdResultUDPReceiverObserver 发生异常 msg=").append(e.getMessage()).toString());
        }
    }


}
