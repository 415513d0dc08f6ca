/*
 * Typed layer over BaseParameter for mesh provisioning: each setter stores one key and returns
 * this for chaining, and each getter reads that key back with a default.
 */
package com.dradafen.sdk.sigmesh.parameter;

/**
 * Settings of a mesh provisioning run.
 */
public class MeshActivateParameter extends BaseParameter {

    /**
     * These constants are the map keys, so a value stored with plain set under one of them is read
     * by the matching typed getter as well.
     */
    public static final String ACTIVATE_TIMEOUT = "ACTIVATE_TIMEOUT";//单个设备配网超时
    public static final String ACTIVATE_RETRY_MAX = "ACTIVATE_RETRY_MAX";//失败重试次数
    public static final String ACTIVATE_CLOUD_ENABLE = "ACTIVATE_CLOUD_ENABLE";//云端确认
    public static final String ACTIVATE_LOCAL_DEVICE_ENABLE = "ACTIVATE_LOCAL_DEVICE_ENABLE";//允许本地设备

    /**
     * Defaults to 30000 ms per device.
     */
    public long getActivateTimeout() {
        // 30 * 1000 is an int widened to long; an Integer stored under this key is still read
        // through getLong.
        return getLong(ACTIVATE_TIMEOUT, 30 * 1000);
    }

    /**
     * The long is boxed as a Long, so setActivateTimeout(45000) followed by getActivateTimeout()
     * gives 45000.
     */
    public MeshActivateParameter setActivateTimeout(long timeout) {
        set(ACTIVATE_TIMEOUT, timeout);
        return this;
    }

    /**
     * Defaults to one retry.
     */
    public int getActivateRetryMax() {
        // Gives 1 when the key is unset or holds a value that is not a Number.
        return getInt(ACTIVATE_RETRY_MAX, 1);
    }

    public MeshActivateParameter setActivateRetryMax(int retryMax) {
        set(ACTIVATE_RETRY_MAX, retryMax);
        return this;
    }

    public boolean getActivateCloudEnable() {
        // Both flags are false unless a Boolean has been stored under their key.
        return getBool(ACTIVATE_CLOUD_ENABLE, false);
    }

    public MeshActivateParameter setActivateCloudEnable(boolean enable) {
        set(ACTIVATE_CLOUD_ENABLE, enable);
        return this;
    }

    public boolean getActivateLocalDeviceEnable() {
        return getBool(ACTIVATE_LOCAL_DEVICE_ENABLE, false);
    }

    public MeshActivateParameter setActivateLocalDeviceEnable(boolean enable) {
        set(ACTIVATE_LOCAL_DEVICE_ENABLE, enable);
        return this;
    }
}
