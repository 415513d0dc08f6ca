package com.dradafen.sdk.activate;

import com.dradafen.iot.data.model.DeviceModel;

/**
 * Progress of a device activation (network configuration).
 */
public interface IActivateListener {

    /**
     * @param progress 0..100
     */
    void onProgress(int progress);

    /**
     * @param code  result code
     * @param model the activated device, may be null
     */
    void onSuccess(int code, DeviceModel model);

    void onFailed(int code, String msg);
}
