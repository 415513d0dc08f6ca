package app.sdk.impl;

import app.util.Logger;

import com.dradafen.sdk.sigmesh.callbcak.MeshDeviceScanCallBack;
import com.dradafen.sdk.sigmesh.parameter.ScanParameter;

/**
 * Starts a mesh BLE scan off the caller's thread. The callback is kept in the manager's
 * scanCallBack, so a scan requested while this one runs is refused to it.
 */
public class ScanTask implements Runnable {
    public final SigMeshManager meshManager;
    public final ScanParameter parameter;
    public final MeshDeviceScanCallBack callBack;

    public ScanTask(SigMeshManager meshManager, ScanParameter parameter, MeshDeviceScanCallBack callBack) {
        this.meshManager = meshManager;
        this.parameter = parameter;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        meshManager.scanCallBack = callBack;
        boolean started = meshManager.meshScan.startScan(parameter, callBack);
        Logger.log("SigMeshManager", "startScan() called started=[" + started + "]");
    }
}
