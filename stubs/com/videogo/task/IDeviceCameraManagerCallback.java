/*
 * Stand-in for the EZVIZ camera SDK's demo module (com.videogo), which no registry serves.
 * Result of an IDeviceCameraManager call.
 */
package com.videogo.task;

public interface IDeviceCameraManagerCallback {

    void onSuccess();

    void onFailed(String msg);
}
