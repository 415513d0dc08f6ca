/*
 * Lazily created singleton that keeps a list of scanned devices and a worker thread field. The
 * thread's loop sleeps one second per pass and waits on the thread object's own monitor whenever
 * the list is empty. When the isSetIdRunning flag is clear, it sets the flag and takes the first
 * list entry.
 */
package com.dradafen.iot.manager;

import com.dradafen.smart.bean.request.DeviceScanInfo;

import java.util.ArrayList;
import java.util.List;

public class AddWifiDeviceManager {
    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile AddWifiDeviceManager instance = null;
    /**
     * 当前待添加的设备列表
     */
    private List<DeviceScanInfo> curDeviceAdds = new ArrayList<>();
    private int replyByteCounter;
    private boolean isSetIdRunning;

    Thread addDeviceQueue = new Thread(new Runnable() {
        @Override
        public void run() {
            DeviceScanInfo addItem;
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (curDeviceAdds.size() <= 0) {
                    try {
                        // wait() must hold the monitor of the object it waits on, or it throws
                        // IllegalMonitorStateException. The loop therefore locks addDeviceQueue
                        // itself, and it resumes only after a notify on that same object or an
                        // interrupt.
                        synchronized (addDeviceQueue) {
                            addDeviceQueue.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (!isSetIdRunning) {
                    isSetIdRunning = true;
                    addItem = curDeviceAdds.get(0);
                }
            }
        }
    });


    private AddWifiDeviceManager() {

    }

    /**
     * Double-checked locking: the unsynchronized null test avoids locking once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     */
    public static AddWifiDeviceManager getInstance() {
        if (instance == null) {
            synchronized (AddWifiDeviceManager.class) {
                if (instance == null) {
                    instance = new AddWifiDeviceManager();
                }
            }
        }
        return instance;
    }
}
