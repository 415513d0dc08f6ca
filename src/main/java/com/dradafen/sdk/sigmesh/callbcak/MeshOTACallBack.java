package com.dradafen.sdk.sigmesh.callbcak;

/**
 * Progress of a mesh firmware update.
 */
public interface MeshOTACallBack {

    /**
     * @param progress 0..100
     */
    void onProgress(int progress);

    void onSuccess();

    void onFail(int code);
}
