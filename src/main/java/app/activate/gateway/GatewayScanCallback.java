/*
 * Handles the gateway's reply to the BLE scan request. A result of -1 starts a StatusPollThread on
 * its own thread and reports stage 1; any other result reports failure and finishes the task.
 */
package app.activate.gateway;

import app.util.Logger;
import app.parse.ParseManager;

import com.dradafen.smart.activate.DeviceConfigError;

public class GatewayScanCallback extends ParseManager.RequestCallback {
    public final GatewayConfigTask gatewayTask;

    public GatewayScanCallback(GatewayConfigTask gatewayBleConfigTask, int channelId) {
        super(channelId);
        gatewayTask = gatewayBleConfigTask;
    }

    /**
     * @param resultCode -1 表示发现设备
     */
    @Override
    public void onResult(String msgContent, int resultCode) {
        if (resultCode == -1) {

            Logger.error("GatewayBleConfigTask", "gatewayScanBle() called with: msgContent = [" + msgContent + "], resultCode = [" + resultCode + "]");
            // 开始循环定时接口获取状态
            gatewayTask.pollThread = new StatusPollThread(gatewayTask.mainId, gatewayTask.deviceKey);//循环发消息（当前设备网关）
            new Thread(gatewayTask.pollThread).start();
            gatewayTask.activateListener.onSuccess(1, null);

        } else {
            // Reports failure and finishes, so the timer cannot report it a second time.
            gatewayTask.activateListener.onFailed(DeviceConfigError.ERROR_MINUS_1.getErrorCode(), "");
            gatewayTask.finish();
        }
    }

}
