/*
 * Handles the device's reply to the router info, UDP type 2 command 8. The first success while the
 * task runs at step 0 posts SuccessNotifyTask for stage 1 and moves the task to step 1. That ends
 * the countdown's five-second recovery check. It also registers the Wi-Fi receiver and schedules
 * WifiCheckTask after connectWifiTimeMillis. Later or duplicate successes are only logged. A
 * failure reply, if the task still runs, posts RouterFailureTask, stops the task and sets its
 * stopped flag.
 */
package app.activate.ap;

import app.util.TextBuilder;
import app.broadcast.UdpManager.UdpObserver;
import app.util.Logger;
import app.util.TaskExecutor;

import com.dradafen.smart.activate.DeviceConfigError;
import com.dradafen.iot.manager.syconfig.model.SetRouterInfoResult;

import java.util.ArrayList;
import java.util.List;

public class SetRouterInfoObserver implements UdpObserver {

    public final ApConfigTask task;

    public SetRouterInfoObserver(ApConfigTask task) {
        this.task = task;
    }

    @Override
    public int getUdpType() {
        return 2;
    }

    @Override
    public List<Integer> getCmdTypes() {
        List<Integer> cmdList = new ArrayList<>();
        cmdList.add(8);
        return cmdList;
    }

    @Override
    public String getName() {
        return "SYApConfigTask#SetRouterInfoResultUDPReceiverObserver";
    }

    @Override
    public void onResult(Object data, String deviceIp) {
        SetRouterInfoResult result = (SetRouterInfoResult) data;
        Logger.info("SYApConfigTask", "收到 SetRouterInfoResult = [" + result + "]");
        if (result != null) {
            if (result.getErrorCode() == DeviceConfigError.ERROR_CODE_SUCCESS.getErrorCode()) {
                // The step < 1 check makes only the first success reply act, since it is moved to
                // step 1 right below.
                if (!task.stopped.get() && task.currentStep < 1) {
                    TaskExecutor.INSTANCE.mainThread().execute(new SuccessNotifyTask(this));
                    ApConfigTask.setCurrentStep(task, 1);
                    task.registerWifiReceiver();
                    task.timer.schedule(new WifiCheckTask(this), task.connectWifiTimeMillis);
                    //收到路由回复 启动延迟任务,检测wifi是否成功连接
                } else {
                    Logger.error("SYApConfigTask", TextBuilder.start("收到设置路由信息成功结果,已处理过或已结束,不处理 isFinish.get()=[").append(task.stopped.get()).append("] mCurrentStep=[").append(task.currentStep).append("]").toString());
                }
            } else {
                if (!task.stopped.get()) {
                    TaskExecutor.INSTANCE.mainThread().execute(new RouterFailureTask(this, result));
                    task.stop();
                    task.stopped.set(true);
                }
            }
        }
    }
}
