/*
 * Tracks which known devices are announcing themselves through UDP scan broadcasts on the local
 * network, and drops them when they go quiet. UdpManager delivers results to onResult, which calls
 * handleScanResult. That method refreshes the device model, keeps one ScanDelayItem per device id
 * in both devicesById and the DelayQueue timeoutQueue, and asks TcpManager to connect the first
 * time a MAC appears. TimeoutWatcher takes items whose delay has elapsed and clears that device's
 * reconnect flag and map entries. startThreads runs the watcher and HeartCheckRunnable on the SDK
 * executor, and onDestroy stops both loops and clears the singleton.
 */
package app.manager;

import app.activate.PendingHeartCheck;
import app.broadcast.ScanDelayItem;
import app.broadcast.UdpManager;
import app.event.EventMessage;
import app.sdk.SmartSdk;
import app.util.Logger;
import device.manager.DeviceDataManager;

import android.os.Handler;

import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.tcp.TcpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备心跳信息监听管理
 */

public class DeviceHeartManager implements UdpManager.UdpObserver {

    public static volatile DeviceHeartManager instance;
    /**
     * Static, so these two collections outlive onDestroy; a manager built later by getInstance
     * starts with whatever items are still here.
     */
    public static ConcurrentHashMap<Integer, ScanDelayItem> devicesById = new ConcurrentHashMap<Integer, ScanDelayItem>();
    /**
     * take returns an item only once its getDelay reaches zero, so the head item is the device
     * whose broadcast is oldest relative to its removeTime.
     */
    public static DelayQueue<ScanDelayItem> timeoutQueue = new DelayQueue<>();
    public PendingHeartCheck pendingCheck;
    /**
     * A MAC missing from this map marks a device as new, which triggers the connect and the
     * discovery event; the watcher removes the MAC on timeout so the next broadcast connects
     * again.
     */
    public ConcurrentHashMap<String, String> deviceMacToIp = new ConcurrentHashMap<>();
    /**
     * Read by HeartCheckRunnable on an executor thread, hence volatile; only onDestroy sets it to
     * false.
     */
    public volatile boolean active = true;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager, so that
     * thread must have one; each PendingHeartCheck receives this handler.
     */
    public Handler handler = new Handler();
    public TimeoutWatcher timeoutWatcher = new TimeoutWatcher();
    public Runnable checkRunnable = new HeartCheckRunnable(this);

    public DeviceHeartManager() {
        // Registered as soon as the manager is built; onDestroy removes the registration.
        UdpManager.getInstance().addObserver(this);
    }

    /**
     * The volatile instance field keeps another thread from seeing a half-built manager; because
     * the constructor registers the UDP observer, the first call also starts listening.
     */
    public static DeviceHeartManager getInstance() {
        if (instance == null) {
            synchronized (DeviceHeartManager.class) {
                if (instance == null) {
                    instance = new DeviceHeartManager();
                }
            }
        }
        return instance;
    }

    /**
     * These static accessors let HeartCheckRunnable read and replace this manager's state;
     * setPendingCheck returns its argument unchanged.
     */
    public static PendingHeartCheck setPendingCheck(DeviceHeartManager manager, PendingHeartCheck check) {
        manager.pendingCheck = check;
        return check;
    }

    public static boolean isActive(DeviceHeartManager manager) {
        return manager.active;
    }

    public static PendingHeartCheck getPendingCheck(DeviceHeartManager manager) {
        return manager.pendingCheck;
    }

    public static Handler getHandler(DeviceHeartManager manager) {
        return manager.handler;
    }

    public static ConcurrentHashMap getDeviceMacToIp(DeviceHeartManager manager) {
        return manager.deviceMacToIp;
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        Logger.w("HeartManager", "onDestroy() called");
        EventBus.getDefault().post(new EventMessage(60002));
        EventBus.getDefault().unregister(instance);
        // Once the observer is removed, no further onResult calls arrive, but a handleScanResult
        // call already running still completes.
        UdpManager.getInstance().removeObserver(this);
        // HeartCheckRunnable is not interrupted, so it sees this flag only after its current sleep
        // of up to 50 seconds ends.
        active = false;
        if (null != timeoutWatcher) {
            // stopped is set before the interrupt, so once the watcher catches
            // InterruptedException its loop test fails and it exits. If runner is still null, the
            // watcher has not started, and it exits at its first loop test.
            timeoutWatcher.stopped.set(true);
            Thread runner = timeoutWatcher.runner;
            if (runner != null) {
                runner.interrupt();
            }
        }
        // The next getInstance (the SDK's next start) builds a fresh manager that listens again
        instance = null;
    }

    @Override
    public int getUdpType() {
        return 1;
    }

    @Override
    public List<Integer> getCmdTypes() {
        // Only UDP messages with these two command codes reach onResult; a new list is built on
        // every call.
        List<Integer> list = new ArrayList<>();
        list.add(4097);
        list.add(4098);
        return list;
    }

    @Override
    public String getName() {
        return "AppService#startInfo";
    }

    @Override
    public void onResult(Object scanInfo, String ip) {
        // Any object that is not a DeviceScanInfo throws ClassCastException here, outside
        // handleScanResult's try block.
        handleScanResult(ip, (DeviceScanInfo) scanInfo);
    }

    /**
     * 处理局域网里扫描到的设备
     *
     * @param deviceIp
     * @param scanInfo
     */
    public final synchronized void handleScanResult(String deviceIp, DeviceScanInfo scanInfo) {
        // The method is synchronized, so two broadcasts for the same device cannot both find
        // devicesById empty and queue two items.
        if (scanInfo == null) {
            return;
        }
        try {
            // The sender's address is stored on scanInfo before queuing, so the watcher and event
            // subscribers see it.
            scanInfo.setDeviceIp(deviceIp);
            // 设备id
            int did = 0;
            boolean add = false;
            if (scanInfo.getDeviceId() != null) {
                // A non-numeric id throws NumberFormatException, which the catch swallows.
                // Example: id "1203" with userId "0" gives add false, so nothing changes.
                did = Integer.parseInt(scanInfo.getDeviceId());
                add = DeviceDataManager.getInstance().containsDevice(did) && (!scanInfo.getUserId().equals("0"));
            }

            // This rejects an absent id and an id of "0" alike.
            if (add && did != 0) {
                DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(did);

                if (deviceModel == null) {
                    return;
                }
                deviceModel.setAttribute(scanInfo.getAttribute());

                deviceModel.setDeviceIp(deviceIp);
                // Every accepted broadcast sets this flag to true; the watcher resets it to false
                // on timeout.
                deviceModel.setNeedReconnectTcp(true);
                // If an item already exists, the new timestamps are copied into it, so the same
                // object stays in both collections.
                ScanDelayItem delayItem = new ScanDelayItem(did, scanInfo);
                ScanDelayItem existing = devicesById.get(did);
                if (existing == null) {
                    timeoutQueue.offer(delayItem);
                } else {
                    existing.scanInfo = delayItem.scanInfo;
                    existing.lastReceiveTime = delayItem.lastReceiveTime;
                    existing.removeTime = delayItem.removeTime;
                    // A DelayQueue orders items only when they are inserted, so after removeTime
                    // changes the item must be removed and added again to move to its new place.
                    timeoutQueue.remove(existing);
                    timeoutQueue.add(existing);
                    devicesById.remove(did);
                }
                // After this put, did maps to the single live item, whether it was just created or
                // refreshed.
                devicesById.put(did, existing == null ? delayItem : existing);
                // Only the first broadcast from a MAC since its last timeout connects and posts
                // the event; later broadcasts only push the timeout back.
                if (!deviceMacToIp.containsKey(scanInfo.getDeviceMac())) {
                    deviceMacToIp.put(scanInfo.getDeviceMac(), deviceIp);
                    if (!scanInfo.getUserId().equals("0")) {
                        Logger.e("HeartManager", "jsonDeviceInfoParse() called connectTcp did=[" + did + "]address=[" + deviceIp + "]");
                        TcpManager.getInstance().connectTcp(did, deviceIp, deviceModel.supportHeart());
                    }
                    //发现了新设备，发送通知
                    EventBus bus = EventBus.getDefault();
                    EventMessage message = new EventMessage(21014);
                    message.object = scanInfo;
                    bus.post(message);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed so the UDP callback keeps running; any steps
            // done before the failure are not undone.
            e.printStackTrace();
        }
    }

    public void startThreads() {
        // Each runnable loops until stopped and holds an executor thread for that whole time.
        SmartSdk.getInstance().executor.execute(checkRunnable);
        SmartSdk.getInstance().executor.execute(timeoutWatcher);
    }


    /**
     * This is an inner class, so it reaches the outer manager's deviceMacToIp; devicesById and
     * timeoutQueue are static.
     */
    class TimeoutWatcher implements Runnable {
        public AtomicBoolean stopped = new AtomicBoolean(false);
        /**
         * Saved so onDestroy can interrupt this thread, even while it is blocked.
         */
        public volatile Thread runner;

        public TimeoutWatcher() {
        }

        @Override
        public void run() {
            runner = Thread.currentThread();
            while (!stopped.get()) {
                try {
                    ScanDelayItem item = timeoutQueue.take();
                    try {
                        Logger.d("HeartManager", "TimeoutRunnable run() called ; did=" + item + "设备没有收到在60秒内收到广播，判断为离线");
                        // An expired item means the device's broadcast was not refreshed in time:
                        // its reconnect flag is cleared and it is forgotten, so its next broadcast
                        // counts as a new device.
                        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(item.deviceId);
                        if (null != deviceModel) {
                            deviceModel.setNeedReconnectTcp(false);
                        }
                        deviceMacToIp.remove(item.scanInfo.getDeviceMac());
                        devicesById.remove(item.deviceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // stopped is checked only between items; onDestroy interrupts a watcher
                    // blocked in take().
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
