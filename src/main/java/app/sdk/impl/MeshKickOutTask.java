/*
 * Timeout action for removing a device. If the manager has a pending deleteCallBack, it receives
 * error code -2 with "timeout", and the device at deletingAddress is then removed from the
 * in-memory mesh model; otherwise the task only logs.
 */
package app.sdk.impl;

import app.util.Logger;

import com.dradafen.sdk.common.ResultCallBack;

public class MeshKickOutTask implements Runnable {
    public final SigMeshManager meshManager;

    public MeshKickOutTask(SigMeshManager meshManager) {
        this.meshManager = meshManager;
    }

    @Override
    public void run() {
        Logger.log("SigMeshManager", "run() mMeshKickOutCallBack.onError(-2,timeout)");
        ResultCallBack deleteCallBack = meshManager.deleteCallBack;
        if (deleteCallBack != null) {
            // The callback runs before the removal, so it still sees the device in the model.
            deleteCallBack.onError("-2", "timeout");
            // drop the device locally once the kick-out timed out
            SigMeshManager.meshOf(meshManager).removeDeviceByMeshAddress(meshManager.deletingAddress);
        } else {
            Logger.log("SigMeshManager", "run() mMeshKickOutCallBack = null");
        }
    }
}
