/*
 * Queues BLE sub-devices reported by a gateway and registers them one at a time. startGatewayScan
 * tells the gateway to scan, polls it periodically on the app thread pool, and arms a 60-second
 * timer that stops everything and posts a config-end event. Reported devices not yet queued are
 * appended to curDeviceAdds and wake a worker thread. While isSetIdRunning is false, the worker
 * takes the head, requests an id over HTTP, and then sends that id to the gateway. The head stays
 * queued until that exchange ends, so a failed gateway step retries the same device.
 */
package com.dradafen.iot.manager.gateway;

import android.support.annotation.NonNull;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.bean.BleInfo;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.data.type.ClassType;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.protocol.JsonDataParse;
import com.dradafen.iot.manager.retrofit.HttpManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 网关/主机/集中控制/下添加子设备管理
 */

public class AddGatewayDeviceManager {
    private static final  String TAG = AddGatewayDeviceManager.class.getSimpleName();
    private static volatile AddGatewayDeviceManager instance = null;
    /**
     * While isSetIdRunning is true, index 0 is the device being registered; check-then-act steps
     * also lock on the list itself.
     */
    private List<DeviceScanInfo> curDeviceAdds = Collections.synchronizedList(new ArrayList<DeviceScanInfo>());
    private QueryRunnable queryRunnable;
    private Timer timer;
    /**
     * Set when the worker picks a device; cleared after success, HTTP failure, any other gateway
     * reply, or stopGatewayScan.
     */
    private volatile boolean isSetIdRunning;

    public static AddGatewayDeviceManager getInstance() {
        if (instance == null) {
            synchronized (AddGatewayDeviceManager.class) {
                if (instance == null) {
                    instance = new AddGatewayDeviceManager();
                }
            }
        }
        return instance;
    }


    private AddGatewayDeviceManager() {
        // The worker thread field is initialised before this constructor body runs, so it can be
        // started here; it lives as long as the singleton.
        addDeviceQueue.start();
        timer = new Timer();
    }

    /**
     * 开启扫描设备子方法
     *
     * @param mainDeviceId 主设备id
     */
    public void startGatewayScan(int mainDeviceId) {
        SendManager.getInstance().gatewayScanBle(mainDeviceId, null);
        queryRunnable = new QueryRunnable(mainDeviceId);
        App.getApp().getThreadPool().execute(queryRunnable);
        //60s 后结束扫描设备
        startConfigTimer();
    }

    public void stopGatewayScan() {
        if (queryRunnable!=null){
            queryRunnable.stopQuery();
        }
        if (timer!=null){
            timer.cancel();
        }
        // An emptied queue also makes a pending HTTP callback return without registering anything.
        curDeviceAdds.clear();
        isSetIdRunning = false;
    }

    public void addGatewayDevices(BleInfo bleInfo, int mainDeviceId) {
        if (bleInfo.getBle().size() > 0) {
            // notify needs the monitor of addDeviceQueue, the same lock the worker holds while
            // checking the size before waiting, so a wake-up cannot slip between its check and its
            // wait.
            synchronized (addDeviceQueue) {
                curDeviceAdds.addAll(getDeviceScanInfos(bleInfo, mainDeviceId));
                addDeviceQueue.notify();
            }
        }
    }

    /**
     * 60s后结束扫描
     */
    private void startConfigTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer cannot schedule again, so each scan gets a fresh one.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopGatewayScan();
                EventBus.getDefault().post(EventMsg.GATEWAY_CONFIG_END);
            }
        }, 60000);
    }

    @NonNull
    private List<DeviceScanInfo> getDeviceScanInfos(BleInfo bleInfo, int mainDeviceId) {
        List<DeviceScanInfo> result = new ArrayList<>();
        for (BleInfo.BleBean bleBean : bleInfo.getBle()) {
            // Only entries whose did is the string "0" are taken, and MACs already queued are
            // skipped because the periodic queries report the same devices again.
            if (bleBean.getDid().equals("0") && !isExit(bleBean.getMac())) {
                String deviceId = bleBean.getDid();
                String deviceMac = bleBean.getMac();
                DeviceScanInfo deviceScanInfo = new DeviceScanInfo(deviceId, mainDeviceId, bleBean.getPid(), deviceMac);
                result.add(deviceScanInfo);
            }
        }
        return result;
    }
    /**
     * 单独线程处理添加DeviceScanInfos，queue wait 处理
     */
    private final Thread addDeviceQueue = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    synchronized (addDeviceQueue) {
                        if (curDeviceAdds.size() <= 0) {
                            addDeviceQueue.wait();
                        }
                    }
                    // With the queue non-empty but a device still in progress the loop does not
                    // wait, so it polls about once a second until the flag clears.
                    Thread.sleep(1000);
                    LogUtil.d(TAG, "run() called isSetIdRunning " + isSetIdRunning);
                    DeviceScanInfo deviceScanInfo = null;
                    synchronized (curDeviceAdds) {
                        if (!isSetIdRunning && curDeviceAdds.size() > 0) {
                            isSetIdRunning = true;
                            deviceScanInfo = curDeviceAdds.get(0);
                        }
                    }
                    if (deviceScanInfo != null) {
                        EventBus.getDefault().post(EventMsg.STATE_GATEWAY_CONFIG_ID);
                        HttpManager.getInstance().requestDeviceId(deviceScanInfo, ClassType.BLUETOOTH.getIndex(), "", requestCallbcak);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt ends the worker loop for good; nothing restarts the thread.
                e.printStackTrace();
            }
        }
    });

    /**
     * 网络请求获取id回调
     */
    RequestCallbcak requestCallbcak = new RequestCallbcak() {
        @Override
        public void callback(Throwable t, String response, String errorMsg) {
            if (t == null) {
                DeviceScanInfo deviceScanInfo;
                synchronized (curDeviceAdds) {
                    if (curDeviceAdds.size() <= 0) return;
                    // The head is still the device that was requested, as it is removed only when
                    // its registration ends.
                    deviceScanInfo = curDeviceAdds.get(0);
                }
                // The id is parsed from the response using the device MAC and replaces the "0" the
                // device was queued with.
                int did = JsonDataParse.parseResponseDeviceId(response, deviceScanInfo.getDeviceMac());
                deviceScanInfo.setDeviceId(did + "");
                setDeviceId(deviceScanInfo);
            } else {
                ToastUtil.showToast(App.getApp(), errorMsg);
                synchronized (curDeviceAdds) {
                    // On HTTP failure the device is dropped, not retried, and the flag is cleared
                    // so the worker moves on.
                    if (curDeviceAdds.size()>0)curDeviceAdds.remove(0);
                }
                isSetIdRunning = false;
            }
        }
    };

    /**
     * 下一个请求
     */
    private void next() {
        synchronized (curDeviceAdds) {
            if (curDeviceAdds.size()>0)curDeviceAdds.remove(0);
        }
        isSetIdRunning = false;
    }

    /**
     * 判断是否已存在
     * @param mac 设备mac
     * @return true 已在待添加集合中
     */
    private boolean isExit(String mac) {
        boolean isExit= false;
        if (curDeviceAdds!=null&&curDeviceAdds.size()>0){
            synchronized (curDeviceAdds) {
                for(DeviceScanInfo bean : curDeviceAdds) {
                    if(mac.equals(bean.getDeviceMac())){
                        isExit = true;
                        break;
                    }
                }
            }
        }
        return isExit;
    }

    /**
     * 设置设备id 到主机
     */
    private synchronized void setDeviceId(DeviceScanInfo deviceScanInfo) {
        if (deviceScanInfo != null) {
            int mainId = deviceScanInfo.getMainDeviceId();
            String deviceMac = deviceScanInfo.getDeviceMac();
            String deviceProduct = deviceScanInfo.getDeviceProduct();
            String deviceId = deviceScanInfo.getDeviceId();
            LogUtil.i(TAG, "onEventAsyncThread() called with: mainId = [" + mainId + "] did = [" + deviceId + "]");
            SendManager.getInstance().gatewaySetBleDid(mainId, deviceMac, deviceProduct, deviceId, new ParseManager.onMsgCallBack() {
                @Override
                public void callback(String msgContent, int code) {
                    // Code -1 saves the device under the room id from preferences (default -1),
                    // posts add and load events and advances the queue; any other code only clears
                    // the flag, leaving the same device at the head to be requested again.
                    if (code == -1) {
                        int rid = (int) SPUtil.get(App.getApp(), "data_user_rid", -1);
                        DeviceModel deviceModel = new DeviceModel().toDeviceModel(deviceScanInfo,rid,ClassType.BLUETOOTH.getIndex());
                        DeviceDataManager.getInstance().addDeviceAndOnline(deviceModel);
                        EventBus.getDefault().post(EventMsg.GATEWAY_ADD_DEVICE.append(deviceScanInfo));
                        EventBus.getDefault().post(EventMsg.DATA_LOAD_DEVICE_NORMAL);
                        next();
                    } else {
                        isSetIdRunning= false;
                    }
                }
            });
        }
    }

}
