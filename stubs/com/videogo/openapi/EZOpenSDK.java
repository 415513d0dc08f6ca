/*
 * Stand-in for the EZVIZ camera SDK (com.videogo, EZOpenSDK), which no registry serves.
 * An in-process camera account: initLib keeps the Application, openLoginPage logs the account in
 * and sends OAUTH_SUCCESS_ACTION, addDevice (used by AddCameraActivity) keeps a camera in memory
 * and getDeviceList pages through those cameras. Nothing here goes to a network; the state lives
 * as long as the process.
 */
package com.videogo.openapi;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {

    public static final String ACTION_OAUTH_SUCCESS = "com.videogo.action.OAUTH_SUCCESS_ACTION";
    public static final String ACTION_ADD_DEVICE_SUCCESS = "com.videogo.action.ADD_DEVICE_SUCCESS_ACTION";

    public static final int ERROR_NOT_LOGIN = 1;
    public static final int ERROR_PARAM = 2;
    public static final int ERROR_DEVICE_EXIST = 3;

    private static final String TAG = "EZOpenSDK";
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    private static volatile boolean sShowLog;
    private static volatile Application sApplication;

    private volatile boolean login;
    private final List<EZDeviceInfo> cameras = new ArrayList<>();

    private EZOpenSDK() {
    }

    public static void showSDKLog(boolean show) {
        sShowLog = show;
    }

    /** Kept as a setting only: this stand-in plays no video stream. */
    public static void enableP2P(boolean enable) {
        log("enableP2P " + enable);
    }

    /** Must run before openLoginPage; false when the Application or app key is missing. */
    public static boolean initLib(Application application, String appKey) {
        if (application == null || TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "initLib: application and appKey are required");
            return false;
        }
        sApplication = application;
        log("initLib appKey=" + appKey);
        return true;
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    /** Logs the account in at once and tells the app through OAUTH_SUCCESS_ACTION. */
    public void openLoginPage() {
        Application app = sApplication;
        if (app == null) {
            Log.e(TAG, "openLoginPage: initLib has not run");
            return;
        }
        login = true;
        log("login success");
        app.sendBroadcast(new Intent(ACTION_OAUTH_SUCCESS).setPackage(app.getPackageName()));
    }

    /** Ends the session; the account keeps its cameras for the next login. */
    public void logout() {
        login = false;
        log("logout");
    }

    /** The cameras of page pageIndex (from 0), at most pageSize of them, as fresh copies. */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        checkLogin();
        if (pageIndex < 0 || pageSize <= 0) {
            throw new BaseException("invalid page " + pageIndex + "/" + pageSize, ERROR_PARAM);
        }
        List<EZDeviceInfo> page = new ArrayList<>();
        synchronized (cameras) {
            for (int i = pageIndex * pageSize; i < cameras.size() && page.size() < pageSize; i++) {
                EZDeviceInfo info = cameras.get(i);
                page.add(new EZDeviceInfo(info.getDeviceSerial(), info.getDeviceName()));
            }
        }
        log("getDeviceList " + pageIndex + "/" + pageSize + " -> " + page.size());
        return page;
    }

    /** Adds a camera to the account; an empty name becomes the serial. */
    public EZDeviceInfo addDevice(String deviceSerial, String deviceName) throws BaseException {
        checkLogin();
        if (TextUtils.isEmpty(deviceSerial)) {
            throw new BaseException("device serial is empty", ERROR_PARAM);
        }
        String name = TextUtils.isEmpty(deviceName) ? deviceSerial : deviceName;
        synchronized (cameras) {
            for (EZDeviceInfo info : cameras) {
                if (deviceSerial.equals(info.getDeviceSerial())) {
                    throw new BaseException("device " + deviceSerial + " is already added", ERROR_DEVICE_EXIST);
                }
            }
            cameras.add(new EZDeviceInfo(deviceSerial, name));
        }
        log("addDevice " + deviceSerial + " name=" + name);
        return new EZDeviceInfo(deviceSerial, name);
    }

    private void checkLogin() throws BaseException {
        if (!login) {
            throw new BaseException("not logged in", ERROR_NOT_LOGIN);
        }
    }

    private static void log(String msg) {
        if (sShowLog) {
            Log.i(TAG, msg);
        }
    }
}
