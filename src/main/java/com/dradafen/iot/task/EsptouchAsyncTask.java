package com.dradafen.iot.task;

import app.activate.SmartConfigSession;
import app.activate.WifiConfigTask;

/**
 * Smart-config ("ESP-Touch") broadcast of the older add-device screens: the SDK's WifiConfigTask
 * (execute with ssid, bssid, password and optionally the time in ms), which cancelEsptouch stops.
 */
public class EsptouchAsyncTask extends WifiConfigTask {

    public void cancelEsptouch() {
        cancel(true);
        SmartConfigSession current = session;
        if (current != null && current.connection != null) {
            current.connection.close();
        }
    }
}
