/*
 * Runnable whose run asks the shared MeshCommandManager to query all states; it keeps no state of
 * its own.
 */
package app.sdk.impl;

import com.dradafen.smart.manager.sigmesh.controller.MeshCommandManager;

public class MeshStateQueryTask implements Runnable {

    public MeshStateQueryTask(SigMeshManager sigMeshManager) {
    }

    @Override
    public void run() {
        MeshCommandManager.getInstance().getStateAll();
    }

}
