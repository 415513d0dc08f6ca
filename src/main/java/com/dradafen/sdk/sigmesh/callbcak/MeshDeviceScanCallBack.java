/*
 * Receives scan results: onFind as each device appears, onFinish with the list, onFail with an
 * error code.
 */
package com.dradafen.sdk.sigmesh.callbcak;

import com.dradafen.smart.manager.sigmesh.controller.SigMeshDevice;

import java.util.List;

/**
 * Mesh scan results.
 */
public interface MeshDeviceScanCallBack {

    void onFind(SigMeshDevice device);

    void onFinish(List<SigMeshDevice> devices);

    void onFail(int code);
}
