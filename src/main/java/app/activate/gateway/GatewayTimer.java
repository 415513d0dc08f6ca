/*
 * Countdown for a gateway task: on expiry it reports -1 failure unless the task already finished.
 * Each tick reports percent elapsed, for example timeout 90000 with 45000 left gives 45000 * 100 /
 * 90000 = 50.
 */
package app.activate.gateway;

import android.os.CountDownTimer;

import app.util.Logger;

public class GatewayTimer extends CountDownTimer {
    public final GatewayConfigTask gateway;

    public GatewayTimer(GatewayConfigTask gatewayBleConfigTask, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        gateway = gatewayBleConfigTask;
    }

    @Override
    public void onFinish() {
        // 超时
        if (!gateway.finished.get()) {
            gateway.activateListener.onFailed(-1, "");
            gateway.finish();// 配网完成
        }
    }

    @Override
    public void onTick(final long mills) {
        // Logs only when the remaining whole seconds are a multiple of 10, such as 80 or 70.
        if (!gateway.finished.get() && (mills / 1000 % 10 == 0)) {
            Logger.error("GatewayBleConfigTask", "-----------------------进入刷新---------------------");

        }

        if (gateway.activateListener != null & !gateway.finished.get()) {
            gateway.activateListener.onProgress((int) ((double) (gateway.timeoutMillis - mills) * 100 / (double) gateway.timeoutMillis));
        }
    }
}
