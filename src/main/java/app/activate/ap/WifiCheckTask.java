/*
 * Timer task scheduled after the router-info reply. When it fires with sendInfoFlag still false,
 * it posts WifiSsidTask to the main thread to report a Wi-Fi connection failure.
 */
package app.activate.ap;

import app.util.TaskExecutor;

import java.util.TimerTask;

public class WifiCheckTask extends TimerTask {

    public final SetRouterInfoObserver observer;

    public WifiCheckTask(SetRouterInfoObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (!observer.task.sendInfoFlag.get()) {
            TaskExecutor.INSTANCE.mainThread().execute(new WifiSsidTask(this));
        }
    }
}
