/*
 * A HandlerThread whose onLooperPrepared runs the whole send loop on this thread. It builds the
 * frame once and resends it through UdpSender. A stop runnable posted to the caller's handler ends
 * the loop after SEND_TIME_MS by clearing running, interrupting the sleep and quitting the looper.
 * running is public, so other code can read or clear it.
 */
package app.activate;

import android.os.Handler;
import android.os.HandlerThread;

import app.broadcast.UdpHeader;
import app.sdk.HostSettings;
import app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AP provisioning, first step: while the phone is on the device's access point, sends the
 * router's SSID and password to the device (HostSettings.deviceApHost) every 500 ms for 5 s. The
 * device answers with command 8 (SetRouterInfoResult).
 */
public class WifiScanThread extends HandlerThread {
    private static final String TAG = "WifiScanThread";
    private static final long SEND_TIME_MS = 5 * 1000;
    private static final long SEND_SPACE_MS = 500;

    public final String routerSsid;
    public final String routerPwd;
    public Handler handler;
    /**
     * Starts false and is set only once the looper is ready, so between start() and
     * onLooperPrepared it still reads false.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    public WifiScanThread(String routerSsid, String routerPwd, Handler handler) {
        super("WifiScanThread");
        this.routerSsid = routerSsid;
        this.routerPwd = routerPwd;
        this.handler = handler;
    }

    @Override
    protected void onLooperPrepared() {
        running.set(true);
        Logger.info(TAG, "send router info start ssid=[" + routerSsid + "]");
        // Runs on the handler's thread. With sends at 0, 500, … 4500 ms this gives about ten
        // frames, and the interrupt wakes the pending pause at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                running.set(false);
                interrupt();
                quit();
            }
        }, SEND_TIME_MS);
        // On a JSONException the body keeps whatever fields were already put, and that frame is
        // still sent.
        byte[] frame = UdpHeader.frame(UdpHeader.UNICAST, UdpHeader.CMD_SET_ROUTER_INFO, requestBody());
        while (running.get()) {
            UdpSender.send(HostSettings.deviceApHost, HostSettings.deviceUdpPort, frame);
            // pause returns false only on interrupt, which ends the loop even if running is still
            // true.
            if (!UdpSender.pause(SEND_SPACE_MS)) {
                break;
            }
        }
        Logger.info(TAG, "send router info end");
    }

    private String requestBody() {
        JSONObject body = new JSONObject();
        try {
            JSONObject routerInfo = new JSONObject();
            routerInfo.put("ssid", routerSsid);
            routerInfo.put("password", routerPwd);
            body.put("routerInfo", routerInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
