package com.dradafen.sdk.sigmesh.callbcak;

import com.dradafen.smart.manager.sigmesh.controller.SigMeshDevice;

import java.util.List;

/**
 * Progress of a mesh provisioning run.
 */
public interface MeshActivateCallBack {

    /**
     * @param total total number of devices
     * @param index 1-based index of the device being configured
     * @param state configuration step
     */
    void onProgress(int total, int index, int state);

    void onFinish(List<SigMeshDevice> devices);

    void onFail(int code);
}
