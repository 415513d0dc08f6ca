package app.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import app.util.Logger;

/**
 * Logs the result of an MQTT publish; it keeps no state and ignores the manager passed to it.
 */
public class PublishListener implements IMqttActionListener {

    public PublishListener(MqttManager manager) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.paho.client.mqttv3.IMqttActionListener#onFailure(org.eclipse.paho.client.mqttv3.IMqttToken, java.lang.Throwable)
     */
    @Override
    public void onFailure(IMqttToken s, Throwable e) {
        // Any exception thrown while logging the failure is caught here so it does not reach the
        // MQTT callback thread.
        try {
            Logger.i("MQTTManager", "publish onFailure() exception ", e);
        } catch (Exception ignored) {
            ignored.getMessage();
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.paho.client.mqttv3.IMqttActionListener#onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken)
     */
    @Override
    public void onSuccess(IMqttToken s) {
        Logger.i("MQTTManager", "publish onSuccess() called");
    }
}
