package app.status;

// Receiver of StatusMonitor notifications; it is cast to MqttManager when notified.
public interface StatusCallback {
    /** Screen, network and foreground now allow a connection: check it and reconnect if needed. */
    void onAppStateOk();
}
