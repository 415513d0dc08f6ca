/*
 * Carries one queued MQTT publish: its topic, payload text, QoS and the device it targets.
 * Equality and hash use only deviceId, so messages for one device compare equal whatever their
 * topic or payload.
 */
package app.mqtt;

import java.util.Objects;

public class QueuedMessage {
    public String topic;
    public String message;
    public int qos;
    public int deviceId;

    public QueuedMessage() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        QueuedMessage that = (QueuedMessage) o;
        return deviceId == that.deviceId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId);
    }
}
