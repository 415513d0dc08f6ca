/*
 * Provisions a BLE sub-device through a gateway. The constructor derives the scan key from the QR
 * request info, registers a GatewayProcessListener with ProcessNotifier, and creates the
 * countdown. start checks its preconditions, starts the countdown and sends the scan request,
 * whose GatewayScanCallback begins status polling. The finished flag lets the timer and the
 * callbacks skip work after the task ends.
 */
package app.activate.gateway;

import app.util.Logger;
import app.manager.SendManager;

import android.os.CountDownTimer;
import android.os.Looper;

import com.dradafen.sdk.activate.IActivateListener;
import com.dradafen.iot.manager.syconfig.model.QRInfo;
import com.dradafen.smart.manager.device.syconfig.model.ReqInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class GatewayConfigTask {
    public String deviceKey;
    public int mainId;
    /**
     * Replaced in the constructor by the timeout that is passed in.
     */
    public long timeoutMillis = 90 * 1000L;//网关配网超时
    public StatusPollThread pollThread;//网关配网的循环
    public IActivateListener activateListener;
    public ProcessNotifier.ProcessListener processListener;

    public CountDownTimer timeoutTimer;
    public AtomicBoolean started = new AtomicBoolean(false);
    public AtomicBoolean finished = new AtomicBoolean(false);


    public GatewayConfigTask(int mainId, QRInfo qrInfo, long configTimeoutMillisecond) {
        new AtomicBoolean(false);
        Logger.debug("GatewayBleConfigTask", "GatewayBleConfigTask() called with: mainId = [" + mainId + "], qrInfo = [" + qrInfo + "], configTimeoutMillisecond = [" + configTimeoutMillisecond + "]");
        this.processListener = new GatewayProcessListener(this);
        this.timeoutMillis = configTimeoutMillisecond;
        this.mainId = mainId;
        ReqInfo reqInfo = qrInfo.toReqInfo();//网关的一些信息
        String type = reqInfo.getType();
        String subType = reqInfo.getSubtype();
        // Colons are dropped from the MAC, so "AA:BB:CC" becomes "AABBCC" inside the key.
        String mac = reqInfo.getMac().replace(":", "");
        String vendor = reqInfo.getVendorId();
        this.deviceKey = DeviceKeyBuilder.buildScanMsg(vendor, type, subType, mac);
        ProcessNotifier.getInstance().addListener(processListener);//添加观察者
        this.timeoutTimer = new GatewayTimer(this, timeoutMillis, 1000);//配网倒计时
    }

    /**
     * Pushing progress past maxCount ends the StatusPollThread loop and skips its pending send.
     * finish also cancels the countdown and unregisters the listener, and it can be called
     * repeatedly.
     */
    public synchronized void finish() {
        started.set(false);
        finished.set(true);
        if (pollThread != null) {
            pollThread.progress = pollThread.maxCount + 1;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        ProcessNotifier.getInstance().removeListener(processListener);
    }

    /**
     * Needs a listener to be set, the main looper, a task not already started, and a built key;
     * each failed condition throws IllegalStateException.
     */
    public synchronized void start() {
        if (activateListener == null)
            throw new IllegalStateException("GatewayBleConfigTask 没有设置回调，无法运行");

        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("GatewayBleConfigTask 任务需要主线程启动");

        if (started.get())
            throw new IllegalStateException("GatewayBleConfigTask 任务已经启动过，不能重新启动");
        if (deviceKey == null)
            throw new IllegalStateException("GatewayBleConfigTask 任务已经启动过，不能重新启动");

        started.set(true);
        timeoutTimer.start();
        // The scan reply arrives on channel 3 in GatewayScanCallback.
        SendManager.getInstance().sendScanBle(mainId, deviceKey, new GatewayScanCallback(this, 3));
    }
}
