/*
 * Callback for the step before a mesh OTA. On success it starts MeshOtaStartTask on a new thread
 * with the returned path; on error it reports the code to the OTA callback.
 */
package app.sdk.impl;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.sigmesh.callbcak.MeshOTACallBack;

public class MeshOtaCallback implements ResultCallBack {

    public final SigMeshManager meshManager;
    public final String filePath;

    public final byte[] firmwareBytes;

    public final MeshOTACallBack callback;

    public MeshOtaCallback(SigMeshManager meshManager, String filePath, byte[] firmwareBytes, MeshOTACallBack callback) {
        this.meshManager = meshManager;
        this.filePath = filePath;
        this.firmwareBytes = firmwareBytes;
        this.callback = callback;
    }


    @Override
    public void onError(String errorCode, String errorReson) {
        // errorCode must be a decimal integer string; anything else makes parseInt throw
        // NumberFormatException.
        callback.onFail(Integer.parseInt(errorCode));
    }

    @Override
    public void onSuccess(Object data) {
        // data must be a String; this local path shadows the filePath field.
        String filePath = (String) data;
        new Thread(new MeshOtaStartTask(this, filePath)).start();
    }
}
