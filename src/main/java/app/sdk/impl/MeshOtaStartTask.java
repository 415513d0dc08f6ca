/*
 * Runs the mesh OTA on the thread started by MeshOtaCallback. It fetches the MeshOTA from the
 * manager and passes it the stored filePath, the path from onSuccess, the firmware bytes and the
 * OTA callback.
 */
package app.sdk.impl;

import com.dradafen.smart.manager.sigmesh.controller.MeshOTA;

public class MeshOtaStartTask implements Runnable {

    public final MeshOtaCallback otaParams;
    public final String filePath;

    public MeshOtaStartTask(MeshOtaCallback otaParams, String filePath) {
        this.otaParams = otaParams;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        MeshOTA meshOTA = SigMeshManager.otaOf(otaParams.meshManager);
        meshOTA.startOTA(otaParams.filePath, filePath, otaParams.firmwareBytes, otaParams.callback);
    }
}
