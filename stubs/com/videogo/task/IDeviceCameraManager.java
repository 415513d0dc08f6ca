/*
 * Stand-in for the EZVIZ camera SDK's demo module (com.videogo), which no registry serves.
 * What the host app does for the camera module: start the SDK and keep its own device list in
 * step with the cameras.
 */
package com.videogo.task;

import android.app.Application;

import java.util.Map;

public interface IDeviceCameraManager {

    void initSDK(Application application);

    /** value holds "deviceAddress" (camera serial), "ssid" and "name". */
    void addDevice(Map<String, String> value, IDeviceCameraManagerCallback cb);

    void deleteDevice(int deviceId, IDeviceCameraManagerCallback cb);

    void notifyChangeCameraNameSuccess(int deviceId, String newDeviceName);

    /** Class name of the activity that continues after a scanned code. */
    String getScanQRCodeTargetActivityClassName();
}
