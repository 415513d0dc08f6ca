package app.activate;

import android.os.AsyncTask;

import app.sdk.HostSettings;
import app.util.Logger;

/**
 * Smart-config provisioning: repeats a SmartConfigSession burst until the given time runs out, the
 * task is cancelled or the session's connection is closed.
 * Parameters of execute: ssid, bssid, password, timeout in milliseconds.
 */
public class WifiConfigTask extends AsyncTask<String, Void, Boolean> {
    private static final String TAG = "WifiConfigTask";
    private static final long SEND_SPACE_MS = 4;

    public volatile SmartConfigSession session;

    @Override
    protected Boolean doInBackground(String... params) {
        String ssid = params.length > 0 ? params[0] : null;
        String bssid = params.length > 1 ? params[1] : null;
        String pwd = params.length > 2 ? params[2] : null;
        long timeout = 30 * 1000;
        try {
            if (params.length > 3) {
                timeout = Long.parseLong(params[3]);
            }
        } catch (NumberFormatException ignored) {
        }
        try {
            session = new SmartConfigSession(ssid, bssid, pwd, HostSettings.broadcastHost, HostSettings.smartConfigPort);
        } catch (Exception e) {
            Logger.error(TAG, "smart config session not opened: " + e);
            return false;
        }
        long end = System.currentTimeMillis() + timeout;
        try {
            while (!isCancelled() && System.currentTimeMillis() < end) {
                if (!session.sendRound(SEND_SPACE_MS)) {
                    break;
                }
            }
        } finally {
            session.connection.close();
        }
        return !isCancelled();
    }
}
