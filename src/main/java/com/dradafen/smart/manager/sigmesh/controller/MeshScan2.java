/*
 * Runs a Bluetooth LE scan filtered to one mesh service UUID and reports matching devices through
 * a MeshDeviceScanCallBack. startScan resets the per-scan state, copies the filters from a
 * ScanParameter, starts the adapter scan with this object as the listener, and arms a timeout.
 * onLeScan then skips repeated MACs, applies the MAC and product-id filters, appends each
 * surviving device to deviceList and calls onFind. The scan ends when the timeout posted on the
 * main-thread handler fires, which passes the whole deviceList to onFinish, or when stopScan is
 * called, which reports nothing.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import app.util.Logger;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dradafen.sdk.sigmesh.callbcak.MeshDeviceScanCallBack;
import com.dradafen.sdk.sigmesh.parameter.ScanParameter;
import com.telink.sig.mesh.light.LeBluetooth;
import com.telink.sig.mesh.util.Arrays;
import com.telink.sig.mesh.util.TelinkLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeshScan2 implements BluetoothAdapter.LeScanCallback {
    public static final UUID PROXY_SERVICE_UUID = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb");

    public static final UUID PROVISION_SERVICE_UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");
    public Context mContext;
    public BluetoothAdapter mBluetoothAdapter;

    /**
     * Set only after the adapter accepts the scan, and cleared by the timeout or by stopScan;
     * startScan refuses to start while it is true.
     */
    public AtomicBoolean isScaning = new AtomicBoolean(false);

    /**
     * Bound to the main looper, so the timeout runnable always runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public MeshDeviceScanCallBack callback;
    public List<SigMeshDevice> deviceList = new ArrayList<>();
    public static final String TAG = "MeshScan2";
    public int timeOutMillis;
    public int cid;
    public String[] pidInclude = null;
    public String[] macInclude;
    /**
     * MACs already handled in the current scan, whether or not they then passed the product-id
     * filter; startScan clears it.
     */
    public Set<String> macList = new HashSet<>();
    public MeshScan2(Context context) {
        mContext = context.getApplicationContext();
        mBluetoothAdapter = LeBluetooth.getInstance().getAdapter(context);
    }

    public boolean IsScaning() {
        return isScaning.get();
    }

    public void notifyScanStated() {
        {
            // A timeout of zero or less posts nothing, so the scan runs until stopScan is called
            // and onFinish is never called.
            if (timeOutMillis > 0) {
                // Clears any runnable left from an earlier scan, so only one timeout is pending.
                removeHandlerMsg();
                // 超时后停止扫描并回调结果
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScaning.set(false);
                        mBluetoothAdapter.stopLeScan(MeshScan2.this);
                        callback.onFinish(deviceList);
                    }
                }, timeOutMillis);
            }

        }

    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
        TelinkLog.w("scan:" + bluetoothDevice.getName() + " --mac: " + bluetoothDevice.getAddress()
                + " --record: " + Arrays.bytesToHexString(bytes, ":"));
        //处理重复的条目
        if (macList.contains(bluetoothDevice.getAddress())) {
            return;
        }
        //过滤不在mac列表中的条目
        if (macInclude != null) {
            if (!java.util.Arrays.asList(macInclude).contains(bluetoothDevice.getAddress())) {
                return;
            }
        }
        // Recorded before the product-id checks, so a device rejected by pid is not parsed again
        // on its later advertisements.
        macList.add(bluetoothDevice.getAddress());
        SigMeshDevice sigMeshDevice = new SigMeshDevice(bluetoothDevice, rssi, bytes);
        // A cid other than ALL, CID_DEFAULT or CID_ALIBABA matches none of the branches, so the
        // device is neither stored nor reported.
        if (cid == ScanParameter.ALL) {
            deviceList.add(sigMeshDevice);
            if (callback == null) return;
            callback.onFind(sigMeshDevice);
            return;
        }
        if (cid == ScanParameter.CID_DEFAULT) {
            String pid = MeshRecordParse.parsePid(bytes);
            int did = MeshRecordParse.parseDid(bytes);
            Logger.log(TAG, "SigMeshDevice() called with: did = [" + did + "], pid = [" + pid +
                    "], mac = [" + bluetoothDevice.getAddress() + "]");
            // A null or empty pidInclude disables the filter; otherwise the parsed string pid must
            // equal one entry exactly, e.g. with pidInclude {"a1"} a device whose pid parses as
            // "a2" is dropped.
            if (pidInclude != null && pidInclude.length != 0 && !java.util.Arrays.asList(pidInclude).contains(pid)) {
                Logger.log(TAG, "performed: pidInclude=" + java.util.Arrays.toString(pidInclude) +
                        " 扫描到的但被过滤掉的设备的pid=" + pid);
                return;
            }
            deviceList.add(sigMeshDevice);
            if (callback == null) return;
            callback.onFind(sigMeshDevice);
        } else if (cid == ScanParameter.CID_ALIBABA) {
            int pid = MeshRecordParse.parseAliProductId(bytes);
            // Here an empty pidInclude means no filter, as in the CID_DEFAULT branch above. The int pid
            // is compared as its decimal string.
            if (pidInclude != null && pidInclude.length != 0 && !java.util.Arrays.asList(pidInclude).contains(pid + "")) {
                Logger.log(TAG, "performed: pidInclude=" + java.util.Arrays.toString(pidInclude) +
                        " 扫描到的但被过滤掉的设备的pid=" + pid);
                return;
            }

            Logger.log(TAG, "SigMeshDevice() called with: pid = [" + pid +
                    "], mac = [" + bluetoothDevice.getAddress() + "]");
            deviceList.add(sigMeshDevice);
            if (callback == null) return;
            callback.onFind(sigMeshDevice);
        }

    }

    public void removeHandlerMsg() {
        // A null token removes every pending callback and message on this handler, not only the
        // timeout.
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized boolean startScan(ScanParameter parameter, final MeshDeviceScanCallBack callback) {
        // The failure goes to the newly passed callback; the running scan and its stored callback
        // are left as they are.
        if (isScaning.get()) {
            callback.onFail(-1);
            return false;
        }
        deviceList.clear();
        macList.clear();
        this.callback = callback;
        // Later used as the postDelayed delay in milliseconds by notifyScanStated.
        timeOutMillis = (int) parameter.getScanTime();
        cid = parameter.getScanIncludeCid();
        pidInclude = parameter.getScanIncludePid();
        macInclude = parameter.getScanIncludeMac();
        parameter.getScanIncludeMac();
        // Defaults to PROVISION_SERVICE_UUID and switches to PROXY_SERVICE_UUID when
        // getScanProvision() returns true; only advertisements carrying the chosen service UUID
        // reach onLeScan.
        UUID uuid = PROVISION_SERVICE_UUID;
        if (parameter.getScanProvision()) {
            uuid = PROXY_SERVICE_UUID;
        }
        final boolean started = mBluetoothAdapter.startLeScan(new UUID[]{uuid}, this);

        if (started) {
            isScaning.set(true);
            notifyScanStated();
        } else {
            callback.onFail(-1);
            // The scan did not start, so no timeout from an earlier call is left pending.
            removeHandlerMsg();
        }

        return started;
    }

    /**
     * 停止扫描
     */
    public synchronized void stopScan() {
        // Cancels the timeout first, so it cannot later stop a new scan or call onFinish; stopScan
        // itself reports no result.
        removeHandlerMsg();
        mBluetoothAdapter.stopLeScan(this);
        isScaning.set(false);

    }
}
