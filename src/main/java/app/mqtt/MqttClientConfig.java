/*
 * Keeps the MQTT Android client and its connect options as public fields. The other constructor
 * arguments are not stored, and notifyStatus has an empty body.
 */
package app.mqtt;

import android.content.Context;

import com.dradafen.smart.manager.mqtt.MQConnStatus;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class MqttClientConfig {
    public MqttAndroidClient client;

    public MqttConnectOptions options;

    public void notifyStatus(MQConnStatus status) {

    }

    public MqttClientConfig(MqttAndroidClient client, Context context, MqttConnectOptions options, String serverUri, String deviceId, String token, int qos) {
        this.client = client;
        this.options = options;
    }
}
