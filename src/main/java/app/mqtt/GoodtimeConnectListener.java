/*
 * Reacts to a successful MQTT connect by logging and posting two EventMessage events, code 22007
 * and the MQTT-init-success code, on the default EventBus; a connect failure does nothing.
 */
package app.mqtt;

import org.greenrobot.eventbus.EventBus;

import app.event.EventMessage;
import app.util.Logger;
import app.status.StatusListener;

public class GoodtimeConnectListener implements StatusListener {

    public GoodtimeConnectListener(GoodtimeManager manager) {
    }

    @Override
    public void onConnectSuccess() {
        Logger.i("GoodtimeWifiDevice", "onConnectSuccess: ");
        Logger.d("GoodtimeWifiDevice","iMqttActionListener connect success ");
        EventBus.getDefault().post(new EventMessage(22007));
        EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_MQTT_INIT_SUCCESS));
    }

    @Override
    public void onConnectFailure(int code, String msg) {

    }
}
