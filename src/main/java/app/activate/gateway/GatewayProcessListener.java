/*
 * Reacts to gateway scan results and progress codes for one GatewayConfigTask. onBleInfo fails and
 * finishes the task when no sub-device is found. Otherwise it stops polling, binds the first
 * sub-device with a fresh random 16-character password and the cached user id (-1 if absent), and
 * reports stage 4. onProcess maps raw progress codes to stages through classifyStatus.
 */
package app.activate.gateway;

import app.util.JsonUtils;
import app.util.CacheStore;
import app.util.Logger;
import app.manager.SendManager;

import com.dradafen.smart.activate.DeviceConfigError;
import com.dradafen.smart.bean.BleInfo;

public class GatewayProcessListener implements ProcessNotifier.ProcessListener {
    public final GatewayConfigTask task;

    public GatewayProcessListener(GatewayConfigTask task) {
        this.task = task;
    }

    public void onBleInfo(Object bleInfo, int mainDeviceId) {
        if (bleInfo == null || ((BleInfo) bleInfo).getBle().size() <= 0) {
            task.activateListener.onFailed(DeviceConfigError.ERROR_MINUS_1.getErrorCode(), "");
            task.finish();
            return;//如果未发现子设备，则需要停止扫描
        }
        if (task.pollThread != null) task.pollThread.progress = task.pollThread.maxCount + 1;

        BleInfo info = (BleInfo) bleInfo;
        // Only the first reported sub-device is bound; any others are ignored.
        BleInfo.BleBean bean = info.getBle().get(0);

        String devicePwd = JsonUtils.randomString(16);
        String key = DeviceKeyBuilder.buildBindMsg(bean.getDid(), CacheStore.get(CacheStore.context, "data_user_uid", -1) + "", devicePwd);

        SendManager.getInstance().sendNoLimit(mainDeviceId, key, new GatewayBindCallback(this, 3, bean, mainDeviceId, devicePwd));

        // Stage 4 is reported as soon as the bind is sent; the final result arrives later in
        // GatewayBindCallback.
        task.activateListener.onSuccess(4, null);

    }

    public void onProcess(int process, String msg) {
        Logger.debug("GatewayBleConfigTask", "process() called with: process = [" + process + "], msg = [" + msg + "]");
        if (task.activateListener != null) {
            task.activateListener.onSuccess(ProcessNotifier.getInstance().classifyStatus(process), null);
        }
    }
}
