package app.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import app.util.Logger;

/**
 * Receives the outcome of a query-state publish and clears the manager's publishing flag on
 * success and on failure. This lets the next query go out whatever the result, so a failed publish
 * cannot leave the flag set.
 */
public class QueryStateListener implements IMqttActionListener {

    public final MqttManager manager;

    public QueryStateListener(MqttManager manager) {
        this.manager = manager;
    }

    /* (non-Javadoc)
     * @see org.eclipse.paho.client.mqttv3.IMqttActionListener#onFailure(org.eclipse.paho.client.mqttv3.IMqttToken, java.lang.Throwable)
     */
    @Override
    public void onFailure(IMqttToken s, Throwable e) {
        // The flag is cleared before logging so that an error in logging cannot leave it set.
        manager.publishing.set(false);
        try {
            Logger.i("MQTTManager", "publishQueryState onFailure() exception ", e);
        } catch (Exception ignored) {
            ignored.getMessage();
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.paho.client.mqttv3.IMqttActionListener#onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken)
     */
    @Override
    public void onSuccess(IMqttToken s) {
        Logger.i("MQTTManager", "publishQueryState onSuccess() called");
        manager.publishing.set(false);
    }
}
