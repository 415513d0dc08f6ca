/*
 * Drives one firmware update through the Telink MeshService and turns its events into
 * MeshOTACallBack calls. startOTA registers this object for the success, progress, fail and
 * scan-timeout events, then asks MeshService to start. performed maps each event to onProgress,
 * onSuccess or onFail, and every ending branch unregisters first. The four-argument startOTA first
 * checks a 128-byte header before sending the rest: the header needs a fixed 4-byte tag and a
 * version string newer than the device's. The static helpers parse the header and the version and
 * use no instance state.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import app.util.Logger;
import app.sdk.impl.SigMeshManager;

import com.dradafen.sdk.sigmesh.callbcak.MeshOTACallBack;
import com.telink.sig.mesh.event.Event;
import com.telink.sig.mesh.event.EventListener;
import com.telink.sig.mesh.event.OtaEvent;
import com.telink.sig.mesh.light.MeshService;
import com.telink.sig.mesh.model.OtaDeviceInfo;

/**
 * OTA
 */

public class MeshOTA implements EventListener<String> {
    public static final int CONFIG_STATE_NORMAL = 0;
    public static final int CONFIG_STATE_PROVISIONED = 1;
    public static final int CONFIG_RESULT_SUCCESS = 1;
    /**
     * Codes passed to onFail are -1 for exceptions and the OTA_FAIL event, -2 for a bad header tag
     * and for a scan timeout, and -3 for a version that is not newer and for the DISCONNECTED
     * event.
     */
    public static final int CONFIG_RESULT_FAIL = -1;
    public static final int CONFIG_FIRMWARE_ERROR = -2;
    public static final int CONFIG_VERSION_ERROR = -3;
    public static final int CONFIG_ADDRESS_ERROR = -4;

    /**
     * Set only after MeshService.startOta returns without throwing. The success, fail and
     * scan-timeout branches of performed clear it.
     */
    public boolean isRunning = false;
    public static final String TAG = "MeshOTA";
    /**
     * Replaced on every startOTA, so events go to the callback of the latest start.
     */
    public MeshOTACallBack sigMeshOTACallBack;

    /**
     * Listeners are registered before startOta so that this update's events reach performed(). An
     * exception is printed, the listeners are removed and onFail gets CONFIG_RESULT_FAIL.
     */
    public void startOTA(String mac, byte[] firmware, MeshOTACallBack sigMeshOTACallBack) {
        try {
            Logger.d(TAG, "startOTA() called with: mac = [" + mac + "], firmware = [" + firmware.length + "], sigMeshOTACallBack = [" + sigMeshOTACallBack + "]");
            this.sigMeshOTACallBack = sigMeshOTACallBack;
            registerConfigEvent();
            MeshService.getInstance().startOta(mac, firmware);
            isRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
            unregisterConfigEvent();
            sigMeshOTACallBack.onFail(CONFIG_RESULT_FAIL);
        }

    }

    /**
     * ver is the device's current version, and firmwareData holds the header plus the image. Any
     * exception, such as data shorter than the 128-byte header, reports CONFIG_RESULT_FAIL.
     */
    public void startOTA(String mac,String ver, byte[] firmwareData, MeshOTACallBack sigMeshOTACallBack) {
        try {
            if (checkHead(firmwareData)) {
                if (checkVersion(ver, parseVersion(firmwareData))) {
                    //删除header
                    byte[] firmware = new byte[firmwareData.length - 128];
                    // Copies everything after the 128-byte header, so a 1000-byte file sends 872
                    // bytes.
                    System.arraycopy(firmwareData, 128, firmware, 0, firmware.length);
                    startOTA(mac, firmware, sigMeshOTACallBack);
                }else {
                    sigMeshOTACallBack.onFail(CONFIG_VERSION_ERROR);
                }
            }else {
                sigMeshOTACallBack.onFail(CONFIG_FIRMWARE_ERROR);
            }

        } catch (Exception e) {
            e.printStackTrace();
            sigMeshOTACallBack.onFail(CONFIG_RESULT_FAIL);
        }
    }

    /**
     * Renders the first four bytes as two-digit uppercase hex and accepts only 5A A5 FE EF. With
     * fewer than four bytes, arraycopy throws.
     */
    public static boolean checkHead(byte[] bins) {
        byte[] head = new byte[4];
        System.arraycopy(bins, 0, head, 0, head.length);
        StringBuilder stringBuilder = new StringBuilder("");
        for (byte byteChar : head)
            stringBuilder.append((byteChar & 0xFF) < 16? "0" : "").append(Integer.toHexString(byteChar & 0xFF) + " ");
        return stringBuilder.toString().replace(" ","").toUpperCase().equals("5AA5FEEF");
    }

    public static String parseVersion(byte[] bins) {
        // The length is byte 9 with its lowest bit cleared, e.g. 0x13 gives 18. That many bytes
        // from index 10 are decoded with the default charset.
        int len = bins[9] & 0xFE;
        byte[] bytes = new byte[len];
        System.arraycopy(bins, 10, bytes, 0, bytes.length);
        return new String(bytes);
    }

    /**
     * @param oldVersion 设备当前版本
     * @param newVersion 升级文件版本
     * @return 升级文件版本是否更高
     */
    public static boolean checkVersion(String oldVersion, String newVersion) {
        boolean isCompliant = false;
        try {
            oldVersion = completionVersion(oldVersion);
            newVersion = completionVersion(newVersion);
            // Both versions are padded to the form T5.00.M00.B001_t00, and the first five
            // characters must match. Then the substrings at 6-9, 10-14 and 16-18 are compared as
            // strings in that order, and the first one that differs decides; greater returns true. A
            // string too short to cut returns false.
            if (newVersion.substring(0, 5).equals(oldVersion.substring(0, 5))) {
                int m = newVersion.substring(6, 9).compareTo(oldVersion.substring(6, 9));
                int b = newVersion.substring(10, 14).compareTo(oldVersion.substring(10, 14));
                int t = newVersion.substring(16, 18).compareTo(oldVersion.substring(16, 18));
                if (m > 0 || (m == 0 && (b > 0 || (b == 0 && t > 0)))) {
                    isCompliant = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCompliant;
    }

    public static String completionVersion(String version){
        // Only a 14-character version gains the _t00 suffix, e.g. T5.00.M00.B001 becomes
        // T5.00.M00.B001_t00. Both sides then reach the 18-character form that checkVersion cuts.
        return version.length() == 14 ? version += "_t00" : version;
    }

    /**
     * Prints the version parsed from a sample header and runs one version comparison.
     */
    public static void main(String[] args) {
        byte[] head = new byte[]{0x5A, (byte) 0xA5, (byte) 0xFE, (byte) 0xEF, (byte) 0xF3, (byte) 0x9D, 0x2D, (byte) 0xAE, 0x00, 0x13, 0x54, 0x35, 0x2E, 0x30, 0x30, 0x2E, 0x4D, 0x30, 0x30, 0x2E, 0x42, 0x30, 0x30, 0x31, 0x5F, 0x74, 0x30, 0x36, 0x00, 0x00, 0x00, 0x00};
        String v = parseVersion(head);
        System.out.println(v);

        checkVersion(completionVersion("T5.00.M00.B001"),"T5.00.M00.B001_t05");
    }

    public void registerConfigEvent() {
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.OTA_SUCCESS", this);
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.OTA_PROGRESS", this);
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.OTA_FAIL", this);
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.ScanEvent.SCAN_TIMEOUT", this);
        Logger.d(TAG, "registerConfigEvent() called");
    }

    /**
     * Called before every ending callback, so a later startOTA starts from a fresh registration.
     */
    private void unregisterConfigEvent() {
        SigMeshManager.getInstance().removeMeshEventListener(this);
        Logger.d(TAG, "unregisterConfigEvent() called");
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void performed(Event<String> event) {
        // Event types are matched by their full string. A progress event is cast to OtaEvent to
        // read its device's progress.
        switch (event.getType()) {
            case "com.telink.sig.mesh.OTA_PROGRESS":
                OtaDeviceInfo deviceInfo = ((OtaEvent) event).getDeviceInfo();
                sigMeshOTACallBack.onProgress(deviceInfo.progress);
                Logger.d(TAG, "EVENT_TYPE_OTA_PROGRESS = [" + deviceInfo.progress + "]");
                break;
            case "com.telink.sig.mesh.OTA_SUCCESS":
                unregisterConfigEvent();
                // Success passes false to idle, while the fail and timeout branches pass true.
                MeshService.getInstance().idle(false);
                isRunning = false;
                sigMeshOTACallBack.onSuccess();
                Logger.d(TAG, "EVENT_TYPE_OTA_SUCCESS");
                break;
            case "com.telink.sig.mesh.OTA_FAIL":
                unregisterConfigEvent();
                MeshService.getInstance().idle(true);
                isRunning = false;
                sigMeshOTACallBack.onFail(CONFIG_RESULT_FAIL);
                Logger.d(TAG, "EVENT_TYPE_OTA_FAIL");
                break;
            case "com.telink.sig.mesh.ScanEvent.SCAN_TIMEOUT":
                unregisterConfigEvent();
                MeshService.getInstance().idle(true);
                isRunning = false;
                sigMeshOTACallBack.onFail(CONFIG_FIRMWARE_ERROR);
                Logger.d(TAG, "SCAN_TIMEOUT");
                break;
            case "com.telink.sig.mesh.DISCONNECTED":
                // This branch only unregisters and reports; isRunning and the service idle state
                // stay as they were.
                unregisterConfigEvent();
                sigMeshOTACallBack.onFail(CONFIG_VERSION_ERROR);
                Logger.d(TAG, "EVENT_TYPE_DISCONNECTED");
                break;
        }
    }
}
