package app.status;

// Receiver of StatusMonitor notifications; it is cast to MqttManager when notified.
public interface StatusCallback {
}
