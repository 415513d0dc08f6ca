/*
 * Carries the Wi-Fi credentials, device SSID, QR info, product list, timing and type settings for
 * one activation, all stored as key-value entries through BaseParameter. Each setter writes one
 * key and returns this, so calls can be chained. Each getter reads the same key back, and the
 * numeric and boolean getters pass a fallback for when the key was never set.
 */
package com.dradafen.sdk.activate;

import com.dradafen.sdk.sigmesh.parameter.BaseParameter;
import com.dradafen.iot.manager.syconfig.model.QRInfo;

public class ActivateParameters extends BaseParameter {

    /**
     * Neither value equals the 0 fallback used by getActivateVersionMatched, so an unset entry
     * reads as neither of these.
     */
    public final static int DEVICE_MATCHED_RELEASE = 1;
    public final static int DEVICE_MATCHED_DEBUG = 2;

    /**
     * The storage keys; each string equals its constant's name, and each getter/setter pair must
     * use the same one.
     */
    public final static String ACTIVATE_DEVICE_SSID = "ACTIVATE_DEVICE_SSID";
    public final static String ACTIVATE_WIFI_SSID = "ACTIVATE_WIFI_SSID";
    public final static String ACTIVATE_WIFI_PWD = "ACTIVATE_WIFI_PWD";
    public final static String ACTIVATE_VERSION_MATCHED = "ACTIVATE_VERSION_MATCHED";
    public final static String ACTIVATE_CONNECT_WIFI_TIME = "ACTIVATE_CONNECT_WIFI_TIME";
    public final static String ACTIVATE_LOCAL_DEVICE_ENABLE = "ACTIVATE_LOCAL_DEVICE_ENABLE";
    public final static String ACTIVATE_QR_INFO = "ACTIVATE_QR_INFO";
    public final static String ACTIVATE_PRODUCT_LIST = "ACTIVATE_PRODUCT_LIST";
    public final static String ACTIVATE_TIME_OUT = "ACTIVATE_TIME_OUT";
    public final static String ACTIVATE_TYPE = "ACTIVATE_TYPE";


    public String getActivateWifiSsid() {
        return getString(ACTIVATE_WIFI_SSID);
    }

    public String getActivateWifiPwd() {
        return getString(ACTIVATE_WIFI_PWD);
    }

    public int getActivateVersionMatched() {
        return getInt(ACTIVATE_VERSION_MATCHED, 0);
    }

    public String getActivateDeviceSsid() {
        return getString(ACTIVATE_DEVICE_SSID);
    }

    public boolean getActivateLocalDeviceEnable() {
        return getBool(ACTIVATE_LOCAL_DEVICE_ENABLE, false);
    }

    /**
     * Returns Object although the setter takes a QRInfo, so callers cast the result themselves.
     */
    public Object getActivateQrInfo() {
        return get(ACTIVATE_QR_INFO);
    }

    public String getActivateProductList() {
        return getString(ACTIVATE_PRODUCT_LIST);
    }

    /**
     * Fallback is 90 * 1000 = 90000 when no timeout was set.
     */
    public long getActivateTimeOut() {
        return getLong(ACTIVATE_TIME_OUT, 90 * 1000);
    }

    /**
     * Fallback is 5 * 1000 = 5000 when no value was set.
     */
    public long getActivateConnectWifiTime() {
        return getLong(ACTIVATE_CONNECT_WIFI_TIME, 5 * 1000);
    }

    public int getActivateType() {
        return getInt(ACTIVATE_TYPE, 0);
    }

    /**
     * Returns this so calls chain, e.g. new
     * ActivateParameters().setActivateWifiSsid(s).setActivateWifiPwd(p).
     */
    public ActivateParameters setActivateWifiSsid(String ssid) {
        set(ACTIVATE_WIFI_SSID, ssid);
        return this;
    }

    public ActivateParameters setActivateWifiPwd(String pwd) {
        set(ACTIVATE_WIFI_PWD, pwd);
        return this;
    }

    public ActivateParameters setActivateDeviceSsid(String ssid) {
        set(ACTIVATE_DEVICE_SSID, ssid);
        return this;
    }

    public ActivateParameters setActivateLocalDeviceEnable(boolean enable) {
        set(ACTIVATE_LOCAL_DEVICE_ENABLE, enable);
        return this;
    }

    public ActivateParameters setActivateQrInfo(QRInfo info) {
        set(ACTIVATE_QR_INFO, info);
        return this;
    }

    public ActivateParameters setActivateProductList(String list) {
        set(ACTIVATE_PRODUCT_LIST, list);
        return this;
    }

    public ActivateParameters setActivateConnectWifiTime(long time) {
        set(ACTIVATE_CONNECT_WIFI_TIME, time);
        return this;
    }

    public ActivateParameters setActivateVersionMatched(int versionMatched) {
        set(ACTIVATE_VERSION_MATCHED, versionMatched);
        return this;
    }

    public ActivateParameters setActivateTimeOut(long timeOut) {
        set(ACTIVATE_TIME_OUT, timeOut);
        return this;
    }

    public ActivateParameters setActivateType(int type) {
        set(ACTIVATE_TYPE, type);
        return this;
    }
}
