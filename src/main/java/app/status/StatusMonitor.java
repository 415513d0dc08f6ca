/*
 * Samples the screen state asynchronously on construction, registers a ScreenReceiver for screen
 * broadcasts and subscribes to EventBus for the network (105) and foreground (60000) events.
 * screenOn is written by the executor thread, the receiver and main-thread events, hence volatile.
 * shouldConnect combines screenOn with live network availability and ForegroundTracker's flag.
 * unregister must be called to undo both registrations.
 */
package app.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.Logger;
import app.util.NetStatusUtil;
import app.event.EventMessage;
import app.mqtt.MqttManager;
import app.sdk.SmartSdk;

/**
 * Tracks screen, network and foreground state and calls MqttManager.onAppStateOk when one of them
 * turns favourable. The listener is cast to MqttManager, so it must be one.
 */
public class StatusMonitor {

    public final Context context;
    public final StatusCallback listener;

    /**
     * Defaults to true, so until ScreenStateChecker runs the screen is assumed on.
     */
    public volatile boolean screenOn = true;

    /**
     * The field initializer runs before the constructor body, so the receiver already exists when
     * it is registered.
     */
    public BroadcastReceiver screenReceiver = new ScreenReceiver(this);


    public StatusMonitor(Context context, StatusCallback callback) {
        this.context = context;
        this.listener = callback;
        // Runs off the constructing thread, so screenOn may still hold its default when the
        // constructor returns.
        SmartSdk.getInstance().executor.execute(new ScreenStateChecker(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, filter);
        // Pair with unregister, which removes both this receiver and the EventBus subscription.
        EventBus.getDefault().register(this);

    }

    public boolean shouldConnect() {
        boolean network = NetStatusUtil.isNetworkAvailable(context);
        // getInstance creates the tracker on first use, which registers the lifecycle callbacks at
        // that point.
        boolean foreground = ForegroundTracker.getInstance(SmartSdk.getApplication()).foreground;

        Logger.debug("AppStatus", "checkIfNeedConnect screenOn:" + screenOn + "network:" + network + "foreground:" + foreground);
        if (!screenOn) {
            Logger.debug("AppStatus", "screenOn:" + screenOn);
        }
        if (!network) {
            Logger.debug("AppStatus", "network:" + network );
        }
        if (!foreground) {
            Logger.debug("AppStatus", "foreground:" + foreground);
        }
        // All three must hold. For example, screenOn true, network true and foreground false gives
        // false.
        return screenOn && network && foreground;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {

        switch (event.what) {
            // 网络
            case 105: {
                NetworkInfo networkInfo = ((ConnectivityManager) SmartSdk.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                boolean hasNetwork = false;
                try {
                    // With no active network getActiveNetworkInfo returns null; the exception is
                    // swallowed, leaving hasNetwork false.
                    hasNetwork = networkInfo.isConnected();
                } catch (Exception e) {
                }

                Logger.debug("MicroMsg.NetStatusUtil", "app Network isConnected() = [" + hasNetwork + "]");
                Logger.debug("AppStatus", "onEvent() called with: event = [" + event + "] hasNetwork=" + hasNetwork);
                // Only gaining a network triggers a reconnect check. Losing it does nothing here.
                if (listener != null && hasNetwork) {
                    ((MqttManager) listener).onAppStateOk();
                }
            }

            break;
            // 是否处于前台
            case 60000: {
                boolean foreground = event.flag;
                Logger.debug("AppStatus", "onEvent() called with: event = [" + event + "] 是否在前台 foreground=" + foreground);
                if (listener != null && foreground) {
                    // An app coming to the front implies the screen is on, so the flag is
                    // corrected before the reconnect check.
                    screenOn = true;
                    ((MqttManager) listener).onAppStateOk();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Android's unregisterReceiver throws IllegalArgumentException if the receiver is not
     * registered, so this must run once per monitor.
     */
    public void unregister() {
        context.unregisterReceiver(screenReceiver);
        EventBus.getDefault().unregister(this);
    }

}
