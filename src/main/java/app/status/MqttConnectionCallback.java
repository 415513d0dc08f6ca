/*
 * Paho callback owned by an MqttManager. On each connect, whether first or automatic reconnect, it
 * resubscribes. When the connection is lost during an active session it reports DISCONNECTED and
 * asks the manager to reconnect. Each arriving payload is decoded to a string and handed to
 * ParseManager.
 */
package app.status;

import android.content.Context;

import com.dradafen.smart.manager.mqtt.MQConnStatus;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import app.util.Logger;
import app.mqtt.MqttManager;
import app.parse.ParseManager;

public class MqttConnectionCallback implements MqttCallbackExtended {

    public MqttManager reconnector;
  
    public MqttConnectionCallback(Context context, MqttManager manager) {
        this.reconnector = manager;
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        if (reconnector != null) {
            // Runs on reconnects too (reconnect true), so topic subscriptions are re-requested
            // after every link restore.
            reconnector.subscribeIot();
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        Logger.warn("SYMQCallback","connectionLost");
        if (cause == null) {
            Logger.debug("GoodtimeMqttCallback", "connectionLost");
        }
        // Only acts while the manager's connecting flag is set. reconnecting is cleared first so
        // that checkReconnect is free to start a new attempt.
        if (this.reconnector.connecting.get()) {
            this.reconnector.connection.notifyStatus(MQConnStatus.DISCONNECTED);
            this.reconnector.reconnecting.set(false);
            this.reconnector.checkReconnect();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        Logger.warn("SYMQCallback","deliveryComplete");
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // Decodes with the platform default charset.
        String msg = new String(message.getPayload());
        Logger.info("SYMQCallback",  "MQTT消息: topic = " + topic + " msg =" + msg +this);
        // Parsing runs on the thread that delivers Paho callbacks.
        ParseManager.getInstance().parse(msg);
    }
}
