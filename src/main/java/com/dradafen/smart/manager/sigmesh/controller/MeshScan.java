/*
 * Runs one BLE mesh scan through MeshService and reports matching devices to a
 * MeshDeviceScanCallBack. startScan checks Bluetooth and registers this object for LE_SCAN,
 * SCAN_TIMEOUT and SCAN_FAIL. It then resets the found list and filters and starts the scan.
 * performed filters each found device by the cid mode set at start, reading its scan record with
 * MeshRecordParse. Accepted devices go into advertisingDevices and to onFind. A timeout ends with
 * onFinish and the whole list, and a fail ends with onFail(-1).
 */
package com.dradafen.smart.manager.sigmesh.controller;

import app.util.Logger;
import app.sdk.SmartSdk;
import app.sdk.impl.SigMeshManager;

import com.dradafen.sdk.sigmesh.callbcak.MeshDeviceScanCallBack;
import com.dradafen.sdk.sigmesh.parameter.ScanParameter;
import com.telink.sig.mesh.ble.AdvertisingDevice;
import com.telink.sig.mesh.event.Event;
import com.telink.sig.mesh.event.EventListener;
import com.telink.sig.mesh.event.ScanEvent;
import com.telink.sig.mesh.light.LeBluetooth;
import com.telink.sig.mesh.light.MeshService;
import com.telink.sig.mesh.light.ScanParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 扫描类
 */
public class MeshScan implements EventListener<String> {

    /**
     * Cleared at each startScan. performed does no deduplication, so each accepted LE_SCAN event
     * adds an entry.
     */
    public List<SigMeshDevice> advertisingDevices = new ArrayList<>();
    public MeshDeviceScanCallBack bleDeviceScanCallBack;
    public static final String TAG = "BluetoothLeManager";
    /**
     * Accepted product IDs; null or empty accepts all. Entries are decimal numbers in the Alibaba
     * mode and 14-digit uppercase hex in the default mode.
     */
    public String[] pidInclude = null;
    /**
     * Chooses the filter branch in performed. A value that is none of CID_ALIBABA, CID_DEFAULT or
     * ALL drops every device.
     */
    public int cid;

    /**
     * 开始扫描
     */
    public void startScan(ScanParameter scanParameter, MeshDeviceScanCallBack callBack) {

        if (!LeBluetooth.getInstance().isSupport(SmartSdk.getApplication())) {
            // 1000 means no Bluetooth LE support and 1001 means the adapter is off. In both cases
            // no listener is registered and no field changes.
            callBack.onFail(1000);
            return;
        }
        if (!LeBluetooth.getInstance().isEnabled()) {
            callBack.onFail(1001);
            return;
        }
        Logger.d(TAG, "performed() called with: bleDeviceScanCallBack = [" + callBack + "]");

        // Listeners, callback and filters are all in place before MeshService.startScan, so the
        // first events are seen and filtered.
        registerScanEvent();
        bleDeviceScanCallBack = callBack;
        advertisingDevices.clear();
        pidInclude = scanParameter.getScanIncludePid();
        cid = scanParameter.getScanIncludeCid();
        ScanParameters parameters = ScanParameters.getDefault(scanParameter.getScanProvision(), scanParameter.getScanSingle());//设置扫描参数包括配网配置

        Logger.d(TAG, "startScan() called with: scanParameter = [" + scanParameter + "], scanParameter.getScanTime() = [" + scanParameter.getScanTime() + "] pidInclude=["+ Arrays.toString(pidInclude) +"]  cid=[" + cid + "]");
        parameters.setScanTimeout(scanParameter.getScanTime());
        parameters.setIncludeMacs(scanParameter.getScanIncludeMac());
        MeshService.getInstance().startScan(parameters);

    }

    private void registerScanEvent() {
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.ScanEvent.SCAN_TIMEOUT", this);
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.ScanEvent.SCAN_FAIL", this);
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.ScanEvent.LE_SCAN", this);
    }

    private void unregisterScanEvent() {

        SigMeshManager.getInstance().removeMeshEventListener(this);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        Logger.d(TAG, "meshService.idle() called with: stop scan");
        try {
            // Only stops the service scan; the listeners stay registered, and neither onFinish nor
            // onFail is called here.
            MeshService.getInstance().stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void performed(Event<String> event) {
        if (event.getType().equals("com.telink.sig.mesh.ScanEvent.LE_SCAN")) {
            Logger.d(TAG, "performed() called with: DEVICE_FOUND advertisingDevices size = " + advertisingDevices.size());
            ScanEvent scanEvent = (ScanEvent) event;
            //发现新设备
            AdvertisingDevice advertisingDevice = scanEvent.advertisingDevice;
            Logger.d(TAG, "performed() called with: event = [" + advertisingDevice + "]");
            if (advertisingDevice != null) {
                Logger.d(TAG, "performed() called with: cid = [" + cid + "]");
                switch (cid) {
                    case ScanParameter.CID_ALIBABA:
                        // A record of 20 bytes or fewer gives -1. The int is matched as a decimal
                        // string, so bytes 0x01, 0x01 give 257, which needs the entry "257".
                        int pid = MeshRecordParse.parseAliProductId(advertisingDevice.scanRecord);
                        if (pidInclude == null || pidInclude.length == 0 || Arrays.asList(pidInclude).contains(pid+"")){
                            Logger.d(TAG, "AdvertisingDevice() called with: pid = [" + pid + "], mac = [" + advertisingDevice.device.getAddress() + "]");
                            // The device is added to the list before the callback check, so the
                            // timeout list holds it even with no callback.
                            SigMeshDevice sigMeshDevice = new SigMeshDevice(advertisingDevice.device, advertisingDevice.rssi, advertisingDevice.scanRecord);
                            advertisingDevices.add(sigMeshDevice);
                            if (bleDeviceScanCallBack != null) {
                                bleDeviceScanCallBack.onFind(sigMeshDevice);
                            } else {
                                return;
                            }
                        }else {
                            Logger.d(TAG,"performed: pidInclude="+pidInclude+" 扫描到的但被过滤掉的设备的pid="+pid);
                        }
                        break;
                    case ScanParameter.CID_DEFAULT:
                        byte[] scanRecord = advertisingDevice.scanRecord;
                        // A null or empty pidInclude accepts all. Entries must match the uppercase
                        // 14-digit form built by parsePid.
                        String parsePid = MeshRecordParse.parsePid(scanRecord);
                        Logger.d(TAG, "AdvertisingDevice() called with: did = [" + MeshRecordParse.parseDid(scanRecord) + "], pid = [" + parsePid + "], mac = [" + advertisingDevice.device.getAddress() + "]");
                        // 判断pid是否被控制设备过滤
                        if (pidInclude == null || pidInclude.length == 0 || Arrays.asList(pidInclude).contains(parsePid)){
                            SigMeshDevice sigMeshDevice = new SigMeshDevice(advertisingDevice.device, advertisingDevice.rssi, advertisingDevice.scanRecord);
                            advertisingDevices.add(sigMeshDevice);
                            if (bleDeviceScanCallBack != null) {
                                bleDeviceScanCallBack.onFind(sigMeshDevice);
                            } else {
                                return;
                            }
                        }else {
                            Logger.d(TAG,"performed: pidInclude="+pidInclude+" 扫描到的但被过滤掉的设备的pid="+parsePid);
                            return;
                        }
                        break;
                    case ScanParameter.ALL://do nothing return all
                        // No filtering here: every found device is added and reported.
                        SigMeshDevice sigMeshDevice = new SigMeshDevice(advertisingDevice.device, advertisingDevice.rssi, advertisingDevice.scanRecord);
                        advertisingDevices.add(sigMeshDevice);
                        if (bleDeviceScanCallBack != null) {
                            bleDeviceScanCallBack.onFind(sigMeshDevice);
                            Logger.d(TAG, "performed() called with: onFind = [" + sigMeshDevice + "]");
                        }
                        Logger.d(TAG, "performed() called with: sigMeshDevice = [" + advertisingDevices.size() + "] " + sigMeshDevice);
                        break;
                    default:
                        return;

                }
            }
        } else if (event.getType().equals("com.telink.sig.mesh.ScanEvent.SCAN_TIMEOUT")) {
            Logger.d(TAG, "performed() called with: SCAN_TIMEOUT advertisingDevices size = " + advertisingDevices.size());
            // Listeners are removed only when a callback is set; with none, this object stays
            // registered.
            if (bleDeviceScanCallBack != null) {
                unregisterScanEvent();
                bleDeviceScanCallBack.onFinish(advertisingDevices);
                Logger.d(TAG, "performed() called with: bleDeviceScanCallBack = [" + bleDeviceScanCallBack + "]");
            } else {
                Logger.d(TAG, "bleDeviceScanCallBack = null");
            }
        } else if (event.getType().equals("com.telink.sig.mesh.ScanEvent.SCAN_FAIL")) {
            Logger.d(TAG, "performed() called with: SCAN_FAIL advertisingDevices size = " + advertisingDevices.size());
            // Unregistered whether or not a callback exists, and the reported code is always -1.
            unregisterScanEvent();
            if (bleDeviceScanCallBack != null) {
                bleDeviceScanCallBack.onFail(-1);
            }
        }
    }
}
