/*
 * Concrete cloud-control helper, reached through a lazily created singleton, whose commands carry
 * destination type 0. It also provides static helpers that read a cached device's on/off state and
 * log a status request. It implements the aroma and colour-light set_srgbrgb values, built as a
 * two-hex-digit level followed by the original RGB hex and an adjusted RGB hex.
 */
package com.dradafen.iot.helper;

import android.graphics.Color;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DeviceHelper extends BaseControlHelper {
    private static final String TAG = "DeviceHelper";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceHelper instance;

    public static DeviceHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceHelper.class) {
                if (instance == null) {
                    instance = new DeviceHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public int getCMDDest() {
        // Every command built through this helper carries destination type 0, which is not the
        // value of TYPE_DEVICE.
        return 0;
    }

    /**
     * Returns false when either the model or its derived state is null, so an unknown device
     * counts as off.
     */
    public static boolean isOnOff(DeviceModel cacheDeviceModel) {
        if (cacheDeviceModel == null) {
            return false;
        }
        BaseDeviceState baseDeviceState = BaseDeviceState.getDeviceState(cacheDeviceModel);
        if (baseDeviceState == null) {
            return false;
        }
        return baseDeviceState.isOnOff();
    }


    /**
     * Both outcomes are only logged; nothing is returned or stored.
     */
    public static void getDeviceStatus(int dodId) {
        SYSdk.getDeviceInstance().getStatus(dodId, new ResultCallBack<LinkedHashMap<String, String>>() {
            @Override
            public void onSuccess(LinkedHashMap<String, String> stringStringMap) {
                LogUtil.e(TAG, "onSuccess() called with: stringStringMap = [" + stringStringMap + "]");
            }

            @Override
            public void onError(String code, String error) {
                LogUtil.e(TAG, "onError() called with: code = [" + code + "], error = [" + error + "]");
            }
        });
    }


    /**
     * Aroma light colour: sends set_srgbrgb "64" + RRGGBB twice (full saturation) and returns that
     * value, e.g. 0xFF12AB34 gives "6412AB3412AB34".
     */
    @Override
    public String setAromaLightColor(int destId, int rgb) {
        // %08x prints the int in two's-complement hex, so negative ARGB values still give eight
        // digits, and the substring drops the alpha byte.
        String rgbHex = String.format("%08x", rgb).substring(2, 8);
        String value = ("64" + rgbHex + rgbHex).toUpperCase();
        control(destId, "set_srgbrgb", value);
        return value;
    }

    /**
     * Aroma light saturation 0..100 of the colour originRGB: sends set_srgbrgb = saturation (2 hex
     * digits) + the colour + the colour at that saturation, and returns that value.
     */
    @Override
    public String setAromaLightSaturation(int destId, int saturation, int originRGB) {
        // Clamps to 0..100, e.g. 150 becomes 100 and -5 becomes 0; %02x of 100 is "64", so the
        // value is always 14 hex characters.
        saturation = Math.max(0, Math.min(100, saturation));
        float[] hsv = new float[3];
        Color.colorToHSV(originRGB, hsv);
        // Only the HSV saturation is scaled, e.g. saturation 50 halves it, while hue and value
        // stay the same.
        int color = Color.HSVToColor(new float[]{hsv[0], hsv[1] * saturation / 100, hsv[2]});
        String value = (String.format("%02x", saturation) + String.format("%08x", originRGB).substring(2, 8)
                + String.format("%08x", color).substring(2, 8)).toUpperCase();
        control(destId, "set_srgbrgb", value);
        return value;
    }

    /**
     * 获取彩光/情景灯控制命令格式值
     *
     * @param brightness ：0～100
     * @param previewCol : 颜色值
     * @return Srgbrgb value
     */
    public static String getSrgbrgbControlValue(int brightness, int previewCol) {
        // Clamps brightness to 0..100, e.g. 120 becomes 100, so the level always fits two hex
        // digits.
        if (brightness > 100) {
            brightness = 100;
        }
        if (brightness < 0) {
            brightness = 0;
        }
        new HashMap<>();

        // Brightness 50 gives "32" and 100 gives "64".
        String brightnessHex = String.format("%02x", brightness).toUpperCase();
        int colorHex = previewCol;

        String s00 = String.format("%08x", colorHex).substring(2, 8).toUpperCase();//00 rgb
        float[] hsv = new float[3];
        Color.colorToHSV(previewCol, hsv);
        // Unlike setAromaLightSaturation, this scales the HSV value (brightness) component, e.g.
        // brightness 50 halves it, and keeps hue and saturation.
        colorHex = Color.HSVToColor(new float[]{hsv[0], hsv[1], hsv[2] * brightness / 100f});
        String s11 = String.format("%08x", colorHex).substring(2, 8).toUpperCase();//11 rgb
        // The result is the level, then the original RGB, then the scaled RGB, for 14 characters
        // in all. It is only returned and nothing is sent.
        return brightnessHex + s00 + s11;
    }
}
