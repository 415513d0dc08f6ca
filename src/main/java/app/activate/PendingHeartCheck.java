package app.activate;

import android.os.Handler;
import android.os.HandlerThread;

import app.broadcast.UdpHeader;
import app.sdk.HostSettings;
import app.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One heartbeat round: broadcasts "get device info" for all devices every 500 ms for 5 s, so that
 * the bound devices on the LAN report themselves (commands 0x1001/0x1002) to DeviceHeartManager.
 */
public class PendingHeartCheck extends HandlerThread {
    private static final String TAG = "PendingHeartCheck";
    private static final long SEND_TIME_MS = 5 * 1000;
    private static final long SEND_SPACE_MS = 500;

    public final Handler handler;
    public AtomicBoolean running = new AtomicBoolean(false);

    public PendingHeartCheck(Handler handler) {
        super("PendingHeartCheck");
        this.handler = handler;
        // Set at once, so the 50 s check does not start a second round before this one runs.
        running.set(true);
    }

    @Override
    protected void onLooperPrepared() {
        Logger.debug(TAG, "heart check start");
        byte[] frame = UdpHeader.frame(UdpHeader.BROADCAST, UdpHeader.CMD_GET_DEVICE_INFO, "{\"target\":\"all\"}");
        long end = System.currentTimeMillis() + SEND_TIME_MS;
        while (running.get() && System.currentTimeMillis() < end) {
            UdpSender.send(HostSettings.broadcastHost, HostSettings.deviceUdpPort, frame);
            if (!UdpSender.pause(SEND_SPACE_MS)) {
                break;
            }
        }
        running.set(false);
        quit();
        Logger.debug(TAG, "heart check end");
    }
}
