/*
 * Handles the device's UDP scan broadcasts (type 1, commands 4097 and 4098) during configuration.
 * A broadcast is processed only while the task runs and only for a device reporting user id "0".
 * It is dropped if a device was already accepted or if isTargetDevice rejects it. The task's
 * version mode then decides the outcome. A fitting device is stored in task.scanInfo, passed to
 * onDeviceFound, and marks connectedFlag so that later broadcasts are ignored. A device that does
 * not fit posts DeviceScanFailTask and stops the task.
 */
package app.activate.ap;

import app.util.TextBuilder;
import app.broadcast.UdpManager.UdpObserver;
import app.util.Logger;
import app.util.TaskExecutor;

import com.dradafen.smart.bean.request.DeviceScanInfo;

import java.util.ArrayList;
import java.util.List;

public class ScanInfoObserver implements UdpObserver {

    public final ApConfigTask task;

    public ScanInfoObserver(ApConfigTask task) {
        this.task = task;
    }


    @Override
    public int getUdpType() {
        return 1;
    }

    @Override
    public List<Integer> getCmdTypes() {
        // A new list is built on each call.
        List<Integer> cmdList = new ArrayList<>();
        cmdList.add(4097);
        cmdList.add(4098);
        return cmdList;
    }

    @Override
    public String getName() {
        return "SYApConfigTask#ScanInfoUDPReceiverObserver";
    }

    @Override
    public void onResult(Object data, String deviceIp) {
        DeviceScanInfo deviceScanInfo = (DeviceScanInfo) data;
        Logger.info("SYApConfigTask", "收到 deviceScanInfo = [" + deviceScanInfo + "]");
        if (deviceScanInfo != null) {
            if (task.stopped.get()) {
                Logger.error("SYApConfigTask", "receiver deviceScanInfo 当前任务已经结束,不处理");
                return;
            }
            // Broadcasts with any other user id, or none, are silently ignored.
            if (deviceScanInfo.getUserId() != null && "0".equals(deviceScanInfo.getUserId().trim())) {
                // An unexpected step is only logged and does not stop processing.
                if (task.currentStep != 2) {
                    Logger.error("SYApConfigTask", TextBuilder.start("receiver deviceScanInfo 当前步骤 mCurrentStep=").append(task.currentStep).toString());
                }
                // Set after the first accepted device, so repeat broadcasts from it, or from other
                // devices, return here.
                if (task.connectedFlag.get()) {
                    Logger.error("SYApConfigTask", TextBuilder.start("receiver deviceScanInfo 当前在设置密码,isSetPasswording.get()").append(task.connectedFlag.get()).toString());
                    return;
                }
                if (!task.isTargetDevice(deviceScanInfo)) {
                    return;
                }
                // mode 1 accepts versions without "_t", mode 2 only versions with it, any other mode accepts all
                boolean isLowPower = deviceScanInfo.getDeviceVersion().contains("_t");
                if (ApConfigTask.getVersionMatched(task) == 1) {
                    isLowPower = !isLowPower;
                } else if (ApConfigTask.getVersionMatched(task) != 2) {
                    isLowPower = true;
                }
                // For example, version "1.2_t" in mode 1 contains "_t", gets flipped to false, and
                // so fails.
                if (isLowPower) {
                    task.scanInfo = deviceScanInfo;
                    task.onDeviceFound(deviceScanInfo, deviceIp);
                    // Set only after onDeviceFound returns.
                    task.connectedFlag.set(true);
                } else {
                    TaskExecutor.INSTANCE.mainThread().execute(new DeviceScanFailTask(this));
                    task.stop();
                }
            }
        }
    }
}
