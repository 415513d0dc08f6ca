/*
 * Reads the current screen state from PowerManager and stores it in StatusMonitor.screenOn.
 * StatusMonitor submits it once to the SDK executor at construction.
 */
package app.status;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import app.util.Logger;

public class ScreenStateChecker implements Runnable {
    public final StatusMonitor monitor;

    public ScreenStateChecker(StatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        PowerManager powerManager = (PowerManager) monitor.context.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20. Older releases only offer isScreenOn.
        if (Build.VERSION.SDK_INT >= 20) {
            monitor.screenOn = powerManager.isInteractive();
        } else {
            monitor.screenOn = powerManager.isScreenOn();
        }
        Logger.debug("AppStatus", "ScreenOn: " + monitor.screenOn);

    }
}
