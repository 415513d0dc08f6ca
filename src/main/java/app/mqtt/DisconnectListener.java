/*
 * Logs whether an MQTT disconnect request succeeded or failed, passing the failure cause to the
 * logger. The manager given to the constructor is not kept, and neither outcome changes any state.
 */
package app.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import app.util.Logger;

public class DisconnectListener implements IMqttActionListener {

    public DisconnectListener(MqttManager manager) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.paho.client.mqttv3.IMqttActionListener#onFailure(org.eclipse.paho.client.mqttv3.IMqttToken, java.lang.Throwable)
     */
    @Override
    public void onFailure(IMqttToken arg0, Throwable exception) {
        Logger.i("MQTTManager", "disconnect onFailure", exception);
    }

    /* (non-Javadoc)
     * @see org.eclipse.paho.client.mqttv3.IMqttActionListener#onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken)
     */
    @Override
    public void onSuccess(IMqttToken arg0) {
        Logger.i("MQTTManager", "disconnect success");
    }
}
