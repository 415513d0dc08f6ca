/*
 * Holds one lazily created manager that starts the MQTT connection once per instance. connectMqtt
 * acts only when a user token is present and no listener is installed yet. It resets the retry
 * backoff, installs a GoodtimeConnectListener as MqttManager's state listener, and asks
 * MqttManager to reconnect if needed.
 */
package app.mqtt;

import android.text.TextUtils;

import app.util.Logger;
import app.sdk.SmartSdk;
import app.status.StatusListener;

public class GoodtimeManager {


    public GoodtimeManager() {

    }

    public static GoodtimeManager instance;

    public static GoodtimeManager getInstance() {
        if (instance == null) {
            synchronized (GoodtimeManager.class) {
                if (instance == null) {
                    instance = new GoodtimeManager();
                }
            }
        }
        // Every call, not just the first, runs connectMqtt, which makes later calls no-ops once a
        // listener is set.
        instance.connectMqtt();
        return instance;
    }



    public StatusListener mqttListener;
    public final void connectMqtt() {
        if (!TextUtils.isEmpty(SmartSdk.getInstance().getUserToken())&&mqttListener==null){
            MqttManager.getInstance().isRealConnected();
            RetryCounter.INSTANCE.reset();
            Logger.i("GoodtimeWifiDevice", "startMqtt goodTime: ");
            StatusListener iMqttActionListener = new GoodtimeConnectListener(this);
            if (mqttListener==null) {
                mqttListener = iMqttActionListener;
                MqttManager.getInstance().stateListener = mqttListener;
                MqttManager.getInstance().checkReconnect();
            }
        }
    }
    public void destroy() {
        Logger.i("GoodtimeWifiDevice", "onDestroy");
        MqttManager.getInstance().onDestroy();
        // Clearing the singleton makes the next getInstance build a fresh manager with no
        // listener, so the connection is set up again.
        instance=null;
    }

}
