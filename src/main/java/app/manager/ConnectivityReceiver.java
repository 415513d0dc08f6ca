/*
 * Turns each system connectivity-change broadcast into one EventBus event that carries whether a
 * network is connected at that moment.
 */
package app.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.event.EventMessage;
import app.util.Logger;
import app.util.NetStatusUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Network-change receiver registered by SmartSdk.init: posts EVENT_PRODUCT_NET_CHANGED (105), on
 * which StatusMonitor reconnects MQTT when a network is up.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action posts nothing, even if the receiver is registered for
        // more actions.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        EventMessage event = new EventMessage(EventMessage.EVENT_PRODUCT_NET_CHANGED);
        // Read once, when the broadcast arrives.
        event.flag = NetStatusUtil.isNetworkConnected(context);
        Logger.debug("ConnectivityReceiver", "network changed connected=" + event.flag);
        EventBus.getDefault().post(event);
    }
}
