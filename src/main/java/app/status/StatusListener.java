package app.status;

/**
 * Told how an MQTT connection attempt ended.
 */
public interface StatusListener {

    void onConnectSuccess();

    void onConnectFailure(int code, String msg);
}
