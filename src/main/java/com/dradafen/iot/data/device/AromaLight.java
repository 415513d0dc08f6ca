/*
 * Models an aroma lamp's state: detection and second switch, spray gear, water shortage, mode and
 * a 14-character hex colour string. The first two hex digits of that string are a brightness level
 * and the next six a colour. The four static tables are parallel by index. DEFAULT_COLORS and
 * DEFAULT_COLORS_STRING hold the same six RGB values as ints and as hex text. The two static
 * helpers read a colour string and return a table index or a brightness without touching any
 * instance.
 */
package com.dradafen.iot.data.device;

import android.text.TextUtils;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;

public class AromaLight extends BaseDeviceState {

    private static final String TAG = "AromaLight";

    private int status1;//探测开关
    private int status2;
    private int gear;//喷雾档位
    private int lack_water;//是否缺水
    private int mode;
    private String srgbrgb;     // 颜色 rgb

    /**
     * Same order as DEFAULT_COLORS_STRING; the index from getIndexOfTheSelectedColor selects
     * entries here and in the other tables.
     */
    public static final int[] DEFAULT_COLORS = {
            0xFF0C0C,
            0xFF9111,
            0xF004FF,
            0xDAFF40,
            0xFF4B0C,
            0xABB8FF
    };

    public static final String[] DEFAULT_COLORS_STRING = {
            "FF0C0C",
            "FF9111",
            "F004FF",
            "DAFF40",
            "FF4B0C",
            "ABB8FF"
    };

    /**
     * These are resolved when the class is initialised, so App.getApp() must already be set up
     * before AromaLight is first touched.
     */
    public static final String[] DEFAULT_COLORS_NAME = {
            App.getApp().getString(R.string.device_aroma_lamp_color1),
            App.getApp().getString(R.string.device_aroma_lamp_color2),
            App.getApp().getString(R.string.device_aroma_lamp_color3),
            App.getApp().getString(R.string.device_aroma_lamp_color4),
            App.getApp().getString(R.string.device_aroma_lamp_color5),
            App.getApp().getString(R.string.device_aroma_lamp_color6)
    };

    public static final int[] UI_COLORS = {
            0xffff4763,
            0xfffff371,
            0xffba7ee4,
            0xffa5eb95,
            0xfffcb755,
            0xff8dc0ee
    };

    public AromaLight() {
    }

    public void initType() {
    }

    @Override
    public int getStatus() {
        // status is inherited from BaseDeviceState and starts at STATE_ON.
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean isOnOff() {
        return getStatus() == STATE_ON;
    }

    public int getStatus1() {
        return status1;
    }

    public void setStatus1(int status1) {
        this.status1 = status1;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public String getSrgbrgb() {
        // 容错 当返回异常时 从新设置默认值
        if (srgbrgb == null || srgbrgb.length() != 14) {
            LogUtil.i(TAG, "srgbrgb=" + srgbrgb + "恢复成默认颜色 64FF4763FF4763");
            srgbrgb = "00000000000000";
        }
        return srgbrgb;
    }

    public void setSrgbrgb(String srgbrgb) {
        this.srgbrgb = srgbrgb;
    }

    public int getGear() {
        return gear;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }

    public int getLack_water() {
        return lack_water;
    }

    public void setLack_water(int lack_water) {
        this.lack_water = lack_water;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 获取选中颜色的索引
     */
    public static int getIndexOfTheSelectedColor(String srgbrgb) {
        if (TextUtils.isEmpty(srgbrgb))
            return 0;
        if (srgbrgb.length() < 14)
            return 0;
        // Characters 2 to 7 hold the colour. Example: "64FF9111FF9111" gives "FF9111", which
        // returns index 1. The match ignores case. An unmatched colour returns 0, the same as the
        // first entry.
        String color = srgbrgb.substring(2, 8);
        for (int i = 0; i < DEFAULT_COLORS_STRING.length; i++) {
            if (color.equalsIgnoreCase(DEFAULT_COLORS_STRING[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取选中颜色的亮度（前两位十六进制）
     */
    public static int getSaturationTheSelectedColor(String srgbrgb) {
        if (TextUtils.isEmpty(srgbrgb))
            return 100;
        if (srgbrgb.length() < 14)
            return 100;
        // Example: "64FF0C0CFF0C0C" gives "64", which parses as 100. Non-hex characters here throw
        // NumberFormatException.
        String light = srgbrgb.substring(0, 2);
        return Integer.parseInt(light, 16);
    }
}
