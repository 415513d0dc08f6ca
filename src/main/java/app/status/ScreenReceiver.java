/*
 * Keeps StatusMonitor.screenOn in step with screen-on, screen-off and user-present broadcasts, and
 * calls onAppStateOk on the monitor's listener when the screen becomes usable. Screen-off only
 * records the state and notifies nobody.
 */
package app.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger;
import app.mqtt.MqttManager;

public class ScreenReceiver extends BroadcastReceiver {

    public final StatusMonitor monitor;

    public ScreenReceiver(StatusMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StatusCallback listener;
        // Screen-on always sets the flag and notifies, even though the device may still be locked.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            Logger.debug("AppStatus", "-----------------------亮屏---------------------------");
            monitor.screenOn = true;
            // The listener is cast to MqttManager at the end, so any other StatusCallback
            // implementation would fail there.
            listener = this.monitor.listener;
            if (listener == null) return;
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Logger.debug("AppStatus", "-------------------------关屏------------------------");
            monitor.screenOn = false;
            return;
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            Logger.debug("AppStatus", "-------------------------用户解锁---------------------");
            // An unlock after an already handled screen-on does nothing, so onAppStateOk runs once
            // per wake.
            if (monitor.screenOn) return;
            monitor.screenOn = true;
            listener = this.monitor.listener;
            if (listener == null) return;
        } else {
            // Any other action is ignored and leaves screenOn unchanged.
            return;
        }
        ((MqttManager) listener).onAppStateOk();
    }

}
