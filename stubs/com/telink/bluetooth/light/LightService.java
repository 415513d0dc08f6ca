/*
 * Stand-in for com.telink.bluetooth.light.LightService of the vendor BLE-light SDK (old Telink SDK,
 * not served by any registry; the real one drives the BLE radio). This one works on the fake lights
 * of FakeLightNetwork and reports through the listeners of the TelinkApplication.
 */
package com.telink.bluetooth.light;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.TelinkApplication;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.LeScanEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.util.Event;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Scan, mesh-update and auto-connect steps are posted on a main-thread Handler under one token, so
 * idleMode or the next operation cancels whatever is still pending. Online-status refreshes use a
 * second token, which only a disconnecting idleMode or a new autoRefreshNotify clears. Scan and
 * connect steps check mode first: a scan step reposts itself every 200 ms until endScan, and the
 * connect step retries each second until an in-range light matches the login. Through the static
 * current field, FakeLightNetwork calls onNetworkChanged, and every event reaches
 * TelinkApplication listeners by a later main-thread post.
 */
public class LightService extends Service {

    private static final String P = "com.telink.bluetooth.light.";
    private static final String EVENT_LE_SCAN = P + "EVENT_LE_SCAN";
    private static final String EVENT_LE_SCAN_TIMEOUT = P + "EVENT_LE_SCAN_TIMEOUT";
    private static final String EVENT_LE_SCAN_COMPLETED = P + "EVENT_LE_SCAN_COMPLETED";
    private static final String EVENT_STATUS_CHANGED = P + "EVENT_STATUS_CHANGED";
    private static final String EVENT_ONLINE_STATUS = P + "EVENT_ONLINE_STATUS";
    private static final String EVENT_SERVICE_CONNECTED = P + "EVENT_SERVICE_CONNECTED";
    private static final String EVENT_OFFLINE = P + "EVENT_OFFLINE";

    public static final int STATUS_UPDATE_MESH_COMPLETED = 10;
    public static final int STATUS_UPDATE_MESH_FAILURE = 12;
    public static final int MODE_IDLE = 1;
    public static final int MODE_SCAN_MESH = 2;
    public static final int MODE_UPDATE_MESH = 4;
    public static final int MODE_AUTO_CONNECT_MESH = 8;

    private static final long STEP = 200;
    private static final long RETRY = 1000;

    static volatile LightService current;

    private Handler handler;
    private final Object token = new Object();
    private final Object refreshToken = new Object();
    private int mode = MODE_IDLE;
    private final Set<String> reported = new HashSet<>();
    private LeAutoConnectParameters login;
    private FakeLightNetwork.Light link;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        current = this;
        dispatch(new Event<>(this, EVENT_SERVICE_CONNECTED));
    }

    @Override
    public void onDestroy() {
        idleMode(true);
        current = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public synchronized int getMode() {
        return mode;
    }

    /**
     * Stops scan, update and auto-connect; with disconnect the login is dropped too.
     */
    public synchronized void idleMode(boolean disconnect) {
        handler.removeCallbacksAndMessages(token);
        mode = MODE_IDLE;
        if (disconnect) {
            handler.removeCallbacksAndMessages(refreshToken);
            link = null;
            login = null;
        }
    }

    /**
     * Reports lights in range that answer to the mesh name or the out-of-mesh name; after the
     * timeout EVENT_LE_SCAN_TIMEOUT when none was found, else EVENT_LE_SCAN_COMPLETED.
     */
    public synchronized void startScan(final LeScanParameters parameters) {
        idleMode(false);
        mode = MODE_SCAN_MESH;
        reported.clear();
        post(token, () -> scanStep(parameters), STEP);
        post(token, () -> endScan(), parameters.timeoutSeconds * 1000L);
    }

    private synchronized void scanStep(LeScanParameters parameters) {
        if (mode != MODE_SCAN_MESH || !LeBluetooth.getInstance().isEnabled()) {
            return;
        }
        for (FakeLightNetwork.Light light : FakeLightNetwork.getLights()) {
            String name = light.currentName();
            boolean match = name.equals(parameters.meshName) || name.equals(parameters.outOfMeshName);
            if (light.inRange && match && reported.add(light.mac)) {
                dispatch(new LeScanEvent(this, EVENT_LE_SCAN, info(light)));
                if (parameters.singleScan) {
                    endScan();
                    return;
                }
            }
        }
        post(token, () -> scanStep(parameters), STEP);
    }

    private synchronized void endScan() {
        if (mode != MODE_SCAN_MESH) {
            return;
        }
        handler.removeCallbacksAndMessages(token);
        mode = MODE_IDLE;
        dispatch(new Event<>(this, reported.isEmpty() ? EVENT_LE_SCAN_TIMEOUT : EVENT_LE_SCAN_COMPLETED));
    }

    /**
     * Gives the light its new mesh name, password and address when it answers to the old ones:
     * EVENT_STATUS_CHANGED with status 10, else 12.
     */
    public synchronized void updateMesh(final LeUpdateParameters parameters) {
        idleMode(false);
        mode = MODE_UPDATE_MESH;
        post(token, () -> updateStep(parameters), STEP);
    }

    private synchronized void updateStep(LeUpdateParameters parameters) {
        mode = MODE_IDLE;
        DeviceInfo device = parameters.device;
        FakeLightNetwork.Light light = device == null ? null : FakeLightNetwork.findByMac(device.macAddress);
        boolean ok = light != null && light.inRange && LeBluetooth.getInstance().isEnabled()
                && light.member(parameters.oldMeshName, parameters.oldPassword) && parameters.newMeshName != null;
        if (ok) {
            light.meshName = parameters.newMeshName;
            light.password = parameters.newPassword;
            light.meshAddress = device.meshAddress;
        }
        DeviceInfo result = light != null ? info(light) : device;
        if (result != null) {
            result.meshAddress = device.meshAddress;
            result.status = ok ? STATUS_UPDATE_MESH_COMPLETED : STATUS_UPDATE_MESH_FAILURE;
            dispatch(new DeviceEvent(this, EVENT_STATUS_CHANGED, result));
        }
    }

    /**
     * Logs in to a light of the mesh and keeps trying while none is in range; after a loss
     * EVENT_OFFLINE and a new try. With notification on, the online status follows the login.
     */
    public synchronized void autoConnect(LeAutoConnectParameters parameters) {
        handler.removeCallbacksAndMessages(token);
        mode = MODE_AUTO_CONNECT_MESH;
        login = parameters;
        if (link != null && !link.member(parameters.meshName, parameters.password)) {
            link = null;
        }
        post(token, this::connectStep, STEP);
    }

    private synchronized void connectStep() {
        if (mode != MODE_AUTO_CONNECT_MESH || login == null || link != null) {
            return;
        }
        if (LeBluetooth.getInstance().isEnabled()) {
            for (FakeLightNetwork.Light light : FakeLightNetwork.getLights()) {
                if (light.inRange && light.meshName != null && light.member(login.meshName, login.password)) {
                    link = light;
                    if (login.autoEnableNotification) {
                        notifyOnlineStatus();
                    }
                    return;
                }
            }
        }
        post(token, this::connectStep, RETRY);
    }

    /**
     * Sends the online status again repeatCount times, interval apart.
     */
    public synchronized void autoRefreshNotify(LeRefreshNotifyParameters parameters) {
        handler.removeCallbacksAndMessages(refreshToken);
        for (int i = 1; i <= parameters.repeatCount; i++) {
            post(refreshToken, this::notifyOnlineStatus, (long) i * parameters.interval);
        }
    }

    /**
     * Sends a command to the light with this mesh address (0xFFFF: all lights of the mesh) through
     * the logged-in light; false when not logged in.
     */
    public synchronized boolean sendCommandNoResponse(byte opcode, int address, byte[] params) {
        if (link == null || login == null || !link.inRange || !LeBluetooth.getInstance().isEnabled()) {
            return false;
        }
        for (FakeLightNetwork.Light light : FakeLightNetwork.getLights()) {
            if (light.inRange && light.meshName != null && light.member(login.meshName, login.password)
                    && (address == 0xFFFF || light.meshAddress == address)) {
                light.apply(opcode & 0xFF, params);
            }
        }
        if (login.autoEnableNotification) {
            post(refreshToken, this::notifyOnlineStatus, STEP);
        }
        return true;
    }

    /**
     * Online status of every light of the mesh, in the layout OnlineStatusNotificationParser reads.
     */
    private synchronized void notifyOnlineStatus() {
        if (link == null || login == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (FakeLightNetwork.Light light : FakeLightNetwork.getLights()) {
            if (light.meshName == null || !light.member(login.meshName, login.password)) {
                continue;
            }
            boolean online = light.inRange && LeBluetooth.getInstance().isEnabled();
            out.write(light.meshAddress);
            out.write(light.meshAddress >> 8);
            out.write(online ? 1 : 0);
            out.write(online ? light.reportedBrightness() : 0);
            out.write(0);
        }
        dispatch(new NotificationEvent(this, EVENT_ONLINE_STATUS, out.toByteArray()));
    }

    void onNetworkChanged() {
        handler.post(this::networkChanged);
    }

    private synchronized void networkChanged() {
        if (link != null && !link.inRange) {
            link = null;
            dispatch(new Event<>(this, EVENT_OFFLINE));
            if (mode == MODE_AUTO_CONNECT_MESH) {
                post(token, this::connectStep, RETRY);
            }
        } else if (link != null && login != null && login.autoEnableNotification) {
            notifyOnlineStatus();
        }
    }

    private static DeviceInfo info(FakeLightNetwork.Light light) {
        DeviceInfo info = new DeviceInfo();
        info.macAddress = light.mac;
        info.meshAddress = light.meshAddress;
        info.productUUID = light.productUUID;
        info.firmwareRevision = light.firmwareRevision;
        return info;
    }

    private void post(Object token, Runnable runnable, long delay) {
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delay);
    }

    /**
     * Events go to the application's listeners on the main thread.
     */
    private void dispatch(final Event<String> event) {
        final Application app = getApplication();
        if (app instanceof TelinkApplication) {
            handler.post(() -> ((TelinkApplication) app).dispatchEvent(event));
        }
    }
}
