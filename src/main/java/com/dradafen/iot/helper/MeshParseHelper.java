/*
 * Decodes SigMesh status replies into a device's string attribute map. parse first finds a map to
 * update: it reuses the device's non-empty attributes, or else seeds one from the cached
 * BaseDeviceState via a Gson round trip, or else starts empty. It then dispatches on the access
 * opcode and writes keys such as status, lightness, temp, scene and hsl. Vendor light-state
 * replies go to parseDownLightStates. Multi-byte values are little-endian 16-bit pairs.
 */
package com.dradafen.iot.helper;

import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.sigmesh.controller.Opcode;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class MeshParseHelper {
    private static final String TAG = "MeshParseHelper";
    private static volatile MeshParseHelper instance;
    public static MeshParseHelper getInstance() {
        if (instance == null) {
            synchronized (MeshParseHelper.class) {
                if (instance == null) {
                    instance = new MeshParseHelper();
                }
            }
        }
        return instance;
    }

    public void parse(DeviceModel deviceModel, int accessOpcode, byte[] params) {
        // deviceModel must be non-null; its id is read before any check.
        LogUtil.d(TAG, "parse() called with: deviceModel = [" + deviceModel.getDeviceId() + "], opcode = [" + accessOpcode + "], params = [" + Arrays.toString(params) + "]");
        LinkedHashMap<String, String> stateMap = deviceModel.getDeviceAttrs();
        if (stateMap != null && stateMap.size() != 0) {
            LogUtil.d(TAG, "parse() called with: 当前设备状态不为空，复用之前的状态map");
        } else {
            BaseDeviceState state = BaseDeviceState.getCachedState(deviceModel.getDeviceId());
            if (state != null) {
                Type type = new TypeToken<LinkedHashMap<String, String>>() {
                }.getType();
                // Serialising the state to JSON and reading it back as a map turns its fields into
                // string entries keyed by field name.
                stateMap = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(state), type);
            } else {
                stateMap = new LinkedHashMap<>();
            }
            deviceModel.setDeviceAttrs(stateMap);
        }

        if (accessOpcode == Opcode.G_ONOFF_STATUS.getValue()) {
            // A one-byte payload holds the value at index 0, and a longer one at index 1; for
            // example {0x00, 0x01} stores "1".
            byte onoff = params.length == 1 ? params[0] : params[1];
            LogUtil.d(TAG, "parse() called with: onoff = " + onoff);
            stateMap.put("status", String.valueOf(onoff));
        } else if (accessOpcode == Opcode.LIGHTNESS_STATUS.getValue()) {
            // A payload of 4 or more bytes is read from bytes 2 and 3, a shorter one from bytes 0
            // and 1; for example {0x10, 0x27} gives 0x2710 = 10000.
            int lightness = params.length >= 4 ? (params[2] & 0xFF | ((params[3] & 0xFF) << 8)) : (params[0] & 0xFF | ((params[1] & 0xFF) << 8));
            LogUtil.d(TAG, "parse() called with: lightness = [" + lightness + "]");
            stateMap.put("lightness", String.valueOf(lightness));
            // A direct lightness report resets scene to "0", and the temperature branches below do
            // the same.
            stateMap.put("scene", "0");
        } else if (accessOpcode == Opcode.LIGHT_CTL_TEMP_STATUS.getValue()) {
            // Only 9-byte and 4-byte payloads are decoded here, at bytes 4-5 and 0-1 respectively;
            // any other length leaves the map unchanged.
            if(params.length == 9){
                int temp = params[4] & 0xFF | ((params[5] & 0xFF) << 8);
                LogUtil.d(TAG, "parse() called with: cct = [" + temp + "]");
                stateMap.put("temp", String.valueOf(temp));
                stateMap.put("scene", "0");
            }else if (params.length == 4){
                int temp = params[0] & 0xFF | ((params[1] & 0xFF) << 8);
                LogUtil.d(TAG, "parse() called with: cct = [" + temp + "]");
                stateMap.put("temp", String.valueOf(temp));
                stateMap.put("scene", "0");
                LogUtil.e(TAG, "parse: LIGHT_CTL_TEMP_STATUS params.len="+params.length);
            }
        } else if (accessOpcode == Opcode.SCENE_STATUS.getValue()) {
            BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(deviceModel.getProductId());
            // A 6-byte payload holds the scene at bytes 3-4, and any other length at bytes 1-2.
            int scene = params.length == 6 ? (params[3] & 0xFF | ((params[4] & 0xFF) << 8)) : (params[1] & 0xFF | ((params[2] & 0xFF) << 8));
            // When the product manifest defines this scene, its lightness and temperature
            // overwrite the stored ones, so the map matches what the scene sets.
            if(deviceManifest!=null&&deviceManifest.getSceneDetailsMap()!=null&&deviceManifest.getSceneDetailsMap().get(scene)!=null){
                BaseDeviceManifest.SceneState sceneState = deviceManifest.getSceneDetailsMap().get(scene);
                stateMap.put("lightness", String.valueOf(sceneState.getLightness()));
                stateMap.put("temp", String.valueOf(sceneState.getTemp()));
            }
            LogUtil.d(TAG, "parse() called with: scene = [" + scene + "]");
            stateMap.put("scene", String.valueOf(scene));
        } else if (accessOpcode == Opcode.LIGHT_CTL_STATUS.getValue()) {
            int lightness = params[0] & 0xFF | ((params[1] & 0xFF) << 8);
            int temp = params[2] & 0xFF | ((params[3] & 0xFF) << 8);
            // A lightness of zero leaves both stored lightness and temperature unchanged, so the
            // last non-zero values are kept.
            if(lightness!= 0 ){
                stateMap.put("lightness", String.valueOf(lightness));
                stateMap.put("temp", String.valueOf(temp));
            }
            LogUtil.d(TAG, "parse() called with: lightness = [" + lightness + "], cct = [" + temp + "]");
        } else if (accessOpcode == Opcode.LIGHT_HSL_STATUS.getValue()) {
            int lightness = params[0] & 0xFF | ((params[1] & 0xFF) << 8);
            int hue = params[2] & 0xFF | ((params[3] & 0xFF) << 8);
            int sat = (params[4] & 0xFF) | ((params[5] & 0xFF) << 8);
            // Packs hue, saturation and lightness as three 4-digit lowercase hex fields; hue
            // 0x0100, sat 0xFFFF and lightness 0x8000 give "0100ffff8000".
            String hsl = String.format("%04x%04x%04x", hue, sat, lightness);
            LogUtil.d(TAG, "parse() called with: hsl = [" + hsl + "]");
            stateMap.put("hsl", hsl);
        } else if (accessOpcode == BaseMeshHelper.OP_CODE_VD_ETI_LIGHT_STATU_GET_RSP){
            parseDownLightStates(deviceModel.getDeviceId(), stateMap,params);
        }
    }

    /**
     * The int parameter is a device id used only in log lines; params must hold at least 3 bytes,
     * and more for modes 1 and 2.
     */
    private static void parseDownLightStates(int deviceModel, LinkedHashMap<String, String> stateMap, byte[] params) {
        // The mode is taken from the high nibble of byte 0, and the byte is sign-extended first.
        // Byte 0x12 gives mode 1, while 0x90 gives 249. So only first bytes from 0x10 to 0x3F
        // reach one of the three branches, and other modes only update status.
        int mode = (params[0] >> 4) & 0xff;
        int lightness = params[1] & 0xff | ((params[2] & 0xff) << 8);
        // Status is derived from the reported lightness: any non-zero value means on.
        stateMap.put("status", String.valueOf(lightness != 0 ? 1 : 0));
        if(mode == 1){
            int temp = params[3] & 0xff | ((params[4] & 0xff) << 8);
            LogUtil.i(TAG, "parseState() called with: did = ["+deviceModel +"], lum = [" + lightness +"] temp = [" + temp + "]");
            stateMap.put("lightness", String.valueOf(lightness));
            stateMap.put("temp", String.valueOf(temp));
        }else if (mode == 2){
            int lum = params[3] & 0xff | ((params[4] & 0xff) << 8);
            int hue = params[5] & 0xff | ((params[6] & 0xff) << 8);
            int sat = (params[7] & 0xff) | ((params[8] & 0xff) << 8);
            LogUtil.d(TAG, "parseColor() called with: h = [" + hue + "], s = [" + sat + "], l = [" + lum + "]");
            String hsl = String.format("%04x%04x%04x", hue, sat, lum);
            // In colour mode the frame's lightness is stored as hsl_lightness, and the lum at
            // bytes 3-4 goes into the hsl string instead.
            stateMap.put("hsl_lightness", String.valueOf(lightness));
            stateMap.put("hsl", hsl);
        }else if (mode==3){
            // The scene number is the low nibble of byte 0; it is logged but not stored in the
            // map.
            int scene = params[0] & 0x0f;
            int temp = 0;
            // Scene 4 stores a temperature of 0 instead of reading bytes 3-4.
            if (scene != 4) {
                temp = params[3] & 0xff | ((params[4] & 0xff) << 8);
            }
            stateMap.put("lightness", String.valueOf(lightness));
            stateMap.put("temp", String.valueOf(temp));
            LogUtil.i(TAG, "parseState() called with: did = ["+deviceModel +"], scene = ["+scene +"], lum = [" + lightness +"], temp = [" + temp + "]");
        }
    }
}
