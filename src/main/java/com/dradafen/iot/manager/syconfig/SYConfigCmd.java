/*
 * Builds the binary request frames sent to devices during network configuration. Each public
 * method turns its arguments into a JSON body or raw bytes, and getCMD wraps that body in a
 * 16-byte header: a 4-byte prefix choosing broadcast or point-to-point framing, the fixed
 * direction bytes, a 4-byte length and a 4-byte command id. Discovery requests use the broadcast
 * prefix, and requests to one device use the P2P prefix. SYConfigDataParse compares incoming
 * frames against the same prefix arrays.
 */
package com.dradafen.iot.manager.syconfig;

import android.text.TextUtils;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.manager.syconfig.model.QRInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SYConfigCmd {

    private static final String TAG = "SYConfigCmd";

    /**
     * Command ids are written big-endian into bytes 12 to 15 of the header, so 0x8 goes out as 00
     * 00 00 08.
     */
    public static final int CMD_GET_DEVICE_INFO = 0x1;
    public static final int CMD_SET_DEVICE_PWD = 0x2;
    public static final int SET_ROUTER_INFO = 0x8;

    /**
     * Frame prefix for broadcast discovery requests; SYConfigDataParse.parseDataGetType returns 1
     * when it matches and 2 when flagP2P matches.
     */
    public static byte[] flagBroadcast = new byte[]{
            (byte) 0xfe,
            (byte) 0x5a,
            (byte) 0xa5,
            (byte) 0xef,
    };
    public static byte[] flagP2P = new byte[]{
            (byte) 0xfd,
            (byte) 0x5a,
            (byte) 0xa5,
            (byte) 0xdf,
    };

    /**
     * Copied into bytes 4 to 7 of every frame that getCMD builds.
     */
    private static byte[] direction = new byte[]{
            (byte) 0,
            (byte) 32,
            (byte) 0,
            (byte) 2,
    };

    public static byte[] DIRECTION_RESP = new byte[]{
            (byte) 0,
            (byte) 16,
            (byte) 0,
            (byte) 1,
    };

    /**
     * Values of the "target" key in broadcast discovery bodies; only TARGET_ALL is sent without a
     * reqInfo object.
     */
    public static final String TARGET_ALL = "all";
    public static final String TARGET_SSID = "specificSsidBind";
    public static final String TARGET_QR = "specificQrCodeBind";

    public static byte[] getDeviceInfo() {
        // The point-to-point info request carries 16 zero bytes as its body, so its length field
        // is 16 + 16 = 32.
        return getCMD(flagP2P, CMD_GET_DEVICE_INFO, new byte[16]);
    }

    public static byte[] setDeviceId(String szDeviceIdInfo) {
        LogUtil.i("setDeviceId",szDeviceIdInfo);
        // Sends the string's bytes as they are, without a JSON wrapper, under the same command id
        // as setDevicePwd.
        return getCMD(flagP2P, CMD_SET_DEVICE_PWD, szDeviceIdInfo.getBytes());
    }

    public static byte[] getAllDeviceInfo() {
        // With a null reqInfo the body is just {"target":"all"}.
        String targetBody = getTargetBody(TARGET_ALL, null);
        return getCMD(flagBroadcast, CMD_GET_DEVICE_INFO, targetBody.getBytes());
    }

    public static byte[] getSSIDDeviceInfo(String ssid) {
        JSONObject ssidJson = getSSIDJson(ssid);
        LogUtil.i(TAG, "设备信息=" + ssidJson.toString());
        String ssidBody = getTargetBody(TARGET_SSID, ssidJson);
        return getCMD(flagBroadcast, CMD_GET_DEVICE_INFO, ssidBody.getBytes());
    }

    public static byte[] getQRDeviceInfo(QRInfo qrInfo) {
        JSONObject qrJson = getQRJson(qrInfo);
        LogUtil.i(TAG, "设备信息=" + qrJson.toString());
        String qrBody = getTargetBody(TARGET_QR, qrJson);
        return getCMD(flagBroadcast, CMD_GET_DEVICE_INFO, qrBody.getBytes());
    }

    public static byte[] setDevicePwd(String deviceId, String userId, String pwd) {
        String securityInfo = getSecurityBody(deviceId, userId, pwd);
        return getCMD(flagP2P, CMD_SET_DEVICE_PWD, securityInfo.getBytes());
    }

    public static byte[] setRouterInfo(String ssid, String pwd) {
        String setRouterInfoBody = getSetRouterInfoBody(ssid, pwd);
        // getBytes() uses the platform default charset, so the length field counts encoded bytes,
        // not characters.
        return getCMD(flagP2P, SET_ROUTER_INFO, setRouterInfoBody.getBytes());
    }

    /**
     * Produces {"routerInfo":{"ssid":...,"password":...}}; the log line includes the SSID but not
     * the password.
     */
    private static String getSetRouterInfoBody(String ssid, String pwd) {
        String body = null;
        try {
            JSONObject routerInfo = new JSONObject();
            routerInfo.put("ssid", ssid);
            routerInfo.put("password", pwd);
            JSONObject rootJson = new JSONObject();
            rootJson.put("routerInfo", routerInfo);
            LogUtil.d(TAG, "getSetRouterInfoBody() called with: [ssid=" + ssid + "]");
            body = rootJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private static JSONObject getSSIDJson(String ssid) {
        JSONObject ssidJson = new JSONObject();
        try {
            ssidJson.put("ssid", ssid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ssidJson;
    }

    /**
     * Maps the QR code fields onto the vendor, type, subtype and sn keys of the reqInfo object.
     */
    private static JSONObject getQRJson(QRInfo qrInfo) {
        JSONObject qrJson = new JSONObject();
        try {
            qrJson.put("vendor", qrInfo.getM());
            qrJson.put("type", qrInfo.getTYPE());
            qrJson.put("subtype", qrInfo.getSUBTYPE());
            // An empty serial, or the text "null" in any case and with surrounding spaces (for
            // example " NULL "), is replaced by DEFAULT_SN so the sn key still gets a value.
            if (!TextUtils.isEmpty(qrInfo.getSN()) && !"null".equalsIgnoreCase(qrInfo.getSN().trim()))
                qrJson.put("sn", qrInfo.getSN());
            else qrJson.put("sn", DEFAULT_SN);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return qrJson;
    }

    private static final String DEFAULT_SN = "0000000000000";
    /**
     * Produces {"securityInfo":{"deviceId":...,"userId":...,"password":...}}, or an empty string
     * if JSON building fails; the password is left out of the log line.
     */
    private static String getSecurityBody(String deviceId, String userId, String pwd) {
        String body = "";
        try {
            JSONObject securityInfo = new JSONObject();
            securityInfo.put("deviceId", deviceId);
            securityInfo.put("userId", userId);
            securityInfo.put("password", pwd);
            JSONObject rootJson = new JSONObject();
            rootJson.put("securityInfo", securityInfo);
            LogUtil.d(TAG, "getSecurityBody() called with: [deviceId=" + deviceId + ", userId=" + userId + "]");
            body = rootJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Wraps the target name and an optional request object as {"target":...,"reqInfo":{...}}; an
     * empty string is returned only if JSON building fails.
     */
    private static String getTargetBody(String target, JSONObject reqInfo) {
        String body = "";
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("target", target);
            if (reqInfo != null) {
                reqObj.put("reqInfo", reqInfo);
            }
            return reqObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * The length field counts the 16 header bytes plus the content, and the parser subtracts 16
     * again to find the body size. For a 20-byte body, contentLen is 36 (00 00 00 24) and the
     * whole frame is 36 bytes long.
     */
    private static byte[] getCMD(byte[] preffix, int cmd, byte[] content) {
        byte[] contentLen = intToByteArray(content.length + 16);
        byte[] cmdId = intToByteArray(cmd);
        // Every part except content is 4 bytes, so totalLen is content.length + 16, the same value
        // written into the length field.
        int totalLen = preffix.length + direction.length + contentLen.length + cmdId.length + content.length;
        byte[] datas = new byte[totalLen];
        int offset = 0;
        // The copy order sets the wire layout: prefix at offset 0, direction at 4, length at 8,
        // command id at 12 and the body from 16 on.
        System.arraycopy(preffix, 0, datas, offset, preffix.length);
        offset += preffix.length;
        System.arraycopy(direction, 0, datas, offset, direction.length);
        offset += direction.length;
        System.arraycopy(contentLen, 0, datas, offset, contentLen.length);
        offset += contentLen.length;
        System.arraycopy(cmdId, 0, datas, offset, cmdId.length);
        offset += cmdId.length;
        System.arraycopy(content, 0, datas, offset, content.length);

        return datas;
    }

    // Big-endian: most significant byte first
    private static byte[] intToByteArray(int value) {
        // For example 36 becomes 00 00 00 24 and 0x8 becomes 00 00 00 08.
        byte[] byte_src = new byte[4];
        byte_src[0] = (byte) ((value >> 24) & 0xFF);
        byte_src[1] = (byte) ((value >> 16) & 0xFF);
        byte_src[2] = (byte) ((value >> 8) & 0xFF);
        byte_src[3] = (byte) (value & 0xFF);
        return byte_src;
    }
}
