package com.dradafen.sdk.activate.ap;

import com.dradafen.iot.data.model.DeviceModel;

/**
 * Progress of an AP-mode activation.
 */
public interface IApActivateListener {

    void onProgress(int progress);

    void onSuccess(int code, DeviceModel model);

    void onFailed(int code, String msg);

    /**
     * The phone did not get back onto the router in time; the activation keeps going.
     */
    void onConnectWifiFailure(String msg);
}
