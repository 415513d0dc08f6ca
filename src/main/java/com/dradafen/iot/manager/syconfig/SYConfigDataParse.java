/*
 * Decodes frames received from devices, reading the same 16-byte header layout that SYConfigCmd
 * builds. Callers read the prefix, direction and command id from fixed offsets and take the body
 * as a string with parseDataGetContent. They then pass that JSON text to the parser for the
 * matching reply: device info, password result or router-setting result. Each parser returns null
 * when the keys it expects are missing or the JSON is malformed.
 */
package com.dradafen.iot.manager.syconfig;

import com.google.gson.Gson;
import com.manridy.applib.utils.BitUtil;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.smart.manager.device.syconfig.model.SYDeviceInfo;
import com.dradafen.smart.manager.device.syconfig.model.SetPwdResult;
import com.dradafen.iot.manager.syconfig.model.SetRouterInfoResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SYConfigDataParse {
    private static final String TAG = "SYConfigDataParse";
    /**
     * Returns 1 for the broadcast prefix, 2 for the point-to-point prefix, and -1 for any other
     * prefix or for data shorter than a full 16-byte header.
     */
    public static int parseDataGetType(byte[] data) {
        if (data.length < 16) return -1;
        byte[] dataType = new byte[4];
        System.arraycopy(data, 0, dataType, 0, dataType.length);
        if (Arrays.equals(dataType, SYConfigCmd.flagBroadcast)) return 1;
        if (Arrays.equals(dataType, SYConfigCmd.flagP2P)) return 2;
        return -1;
    }

    public static int parseDataGetCMDType(byte[] data) {
        if (data.length < 16) return -1;
        byte[] dataType = new byte[4];
        // The command-id bytes at offsets 12 to 15 are copied in reverse order before
        // BitUtil.bytesToInt converts them; the direction and length fields go through the same
        // reversal.
        dataType[0] = data[15];
        dataType[1] = data[14];
        dataType[2] = data[13];
        dataType[3] = data[12];
        return BitUtil.bytesToInt(dataType);
    }

    public static int parseDataGetDirection(byte[] data){
        if (data.length < 16) return -1;
        byte[] dataType = new byte[4];
        // Direction occupies bytes 4 to 7.
        dataType[0] = data[7];
        dataType[1] = data[6];
        dataType[2] = data[5];
        dataType[3] = data[4];
        return BitUtil.bytesToInt(dataType);
    }

    public static String parseDataGetContent(byte[] data) {
        String content = "";
        try {
            byte[] contentSize = new byte[4];
            contentSize[0] = data[11];
            contentSize[1] = data[10];
            contentSize[2] = data[9];
            contentSize[3] = data[8];
            // The length field includes the 16 header bytes, so a field of 36 leaves a 20-byte
            // body.
            int cmdLen = BitUtil.bytesToInt(contentSize) - 16;
            // A length below the header size, or one larger than the bytes actually received,
            // yields an empty string instead of reading past the array. Data too short to hold the
            // length field throws inside the try and also ends as an empty string.
            if (cmdLen < 0 || cmdLen > data.length - 16) {
                return content;
            }
            byte[] bytes = new byte[cmdLen];
            System.arraycopy(data, 16, bytes, 0, bytes.length);
            // Decoded with the platform default charset, the same one SYConfigCmd uses to encode
            // bodies.
            content = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static DeviceScanInfo parseDeviceInfo(String deviceResult,String deviceIp) {
        try {
            JSONObject deviceResultJson = new JSONObject(deviceResult);
            // Replies without a deviceInfo key are logged as the old protocol and produce null.
            if (deviceResultJson.has("deviceInfo")) {
                String deviceInfo = deviceResultJson.getString("deviceInfo");
                SYDeviceInfo deviceList = new Gson().fromJson(deviceInfo, SYDeviceInfo.class);
                DeviceScanInfo deviceScanInfo = deviceList.toDeviceScanInfo();
                // The sender's IP is not in the JSON, so the caller supplies it and it is stored
                // on the result.
                deviceScanInfo.setDeviceIp(deviceIp);
                return deviceScanInfo;
            } else {
                LogUtil.d(TAG, "旧设备协议不支持");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SetPwdResult parseSetPwdResult(String setResult) {
        try {
            JSONObject resultJson = new JSONObject(setResult);
            if (resultJson.has("errorCode")) {
                // errorCode is read as a string and then parsed, so both "0" and 0 in the JSON
                // give the same int. If the token is missing, getString throws and the method
                // returns null.
                int errorCode = Integer.parseInt(resultJson.getString("errorCode"));
                String token = resultJson.getString("token");
                return new SetPwdResult(errorCode, token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SetRouterInfoResult parseSetRouterInfoResult(String setResult) {
        try {
            JSONObject resultJson = new JSONObject(setResult);
            if (resultJson.has("errorCode")) {
                int errorCode = Integer.parseInt(resultJson.getString("errorCode"));
                // The reply must hold a routerInfo object with ssid and password; if any of these
                // is missing, the JSONException is caught and null is returned.
                JSONObject routerInfoJson = resultJson.getJSONObject("routerInfo");
                String ssid = routerInfoJson.getString("ssid");
                String pwd = routerInfoJson.getString("password");
                return new SetRouterInfoResult(errorCode, new SetRouterInfoResult.RouterInfo(ssid, pwd));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
