package app.activate.gateway;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bodies of the gateway commands that add a BLE sub-device: the "scan for this device" body sent
 * with scanBle/pollBle and the "bind it" body sent with setBlePassword.
 */
public final class DeviceKeyBuilder {

    private DeviceKeyBuilder() {
    }

    /** {"vendor","type","subtype","mac"} of the sub-device from its QR code (mac without colons). */
    public static String buildScanMsg(String vendorId, String type, String subType, String mac) {
        JSONObject body = new JSONObject();
        try {
            body.put("vendor", vendorId);
            body.put("type", type);
            body.put("subtype", subType);
            body.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /** {"deviceId","userId","password"}: binds the found sub-device to the user with a new password. */
    public static String buildBindMsg(String did, String uid, String devicePwd) {
        JSONObject body = new JSONObject();
        try {
            body.put("deviceId", did);
            body.put("userId", uid);
            body.put("password", devicePwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
