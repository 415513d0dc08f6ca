/*
 * Models a bulb's state: on/off status, brightness, colour temperature (cct), mode, work mode and
 * a 14-character hex colour string whose first two digits are a brightness and next six an RGB
 * colour. setGroupMode applies fixed brightness and cct presets for some modes. The colour getter
 * repairs malformed strings before the colour and brightness helpers parse it.
 */
package com.dradafen.iot.data.device;

import android.graphics.Color;

import com.manridy.applib.utils.LogUtil;

public class Bulb extends BaseDeviceState {

    private int brightness, cct, mode;
    /**
     * Kept at 1 by default, and getWork_mode also reports a stored 0 as 1.
     */
    private int work_mode = 1;
    private String srgbrgb = "64FFFFFFFFFFFF";     // 颜色 rgb

    public static final String SET_SRGBRGB = "set_srgbrgb";

    public Bulb() {
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getCct() {
        return cct;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Modes 3 to 6 also set brightness and cct from presets. Any other value changes only mode.
     */
    public void setGroupMode(int groupMode) {
        this.mode = groupMode;
        switch (groupMode) {
            case 3:
                //阅读模式
                brightness = 100;
                cct = getModeCct(4000);
                break;
            case 4:
                //夜读模式
                brightness = 30;
                cct = getModeCct(4000);
                break;
            case 5:
                //影视模式
                brightness = 60;
                cct = getModeCct(3000);
                break;
            case 6:
                //烟雾模式
                brightness = 10;
                cct = getModeCct(4000);
                break;
        }
    }

    /**
     * Null or any length other than 14 is replaced with the default and stored. Note that the
     * logged text differs from the value actually set.
     */
    public String getSrgbrgb() {
        // 容错 当返回异常时 从新设置默认值
        if (srgbrgb == null || srgbrgb.length() != 14) {
            LogUtil.i(TAG, "srgbrgb=" + srgbrgb + "恢复成默认颜色 64FF4763FF4763");
            srgbrgb = "64FFFFFFFFFFFF";
        }
        return srgbrgb;
    }

    public void setSrgbrgb(String srgbrgb) {
        this.srgbrgb = srgbrgb;
    }

    public int getWork_mode() {
        if (work_mode == 0)
            return 1;
        else
            return work_mode;
    }

    public void setWork_mode(int work_mode) {
        this.work_mode = work_mode;
    }

    public void initType() {
    }

    public int getOriginColor() {
        // 对应的原色
        return Color.parseColor("#FF" + getSrgbrgb().substring(2, 8));
    }

    public int getCurrentColorBrightness() {
        // 当前颜色的亮度
        return Integer.parseInt(getSrgbrgb().substring(0, 2), 16);
    }

    /**
     * Copies every state field except type and deviceId, which stay as they were on this object.
     */
    public void copy(Bulb state) {
        this.status = state.status;
        this.mode = state.mode;
        this.brightness = state.brightness;
        this.cct = state.cct;
        this.work_mode = state.work_mode;
        this.srgbrgb = state.srgbrgb;
    }

    @Override
    public boolean isOnOff() {
        return getStatus() == STATE_ON;
    }


    private int getModeCct(int mode) {
        // It maps 3000 to 0 and 6000 to 100, truncating. Example: 4000 gives 1000 * 100 / 3000 =
        // 33.3, which becomes 33.
        return (int) ((mode - 3000) * 100.0 / 3000.0);
    }
}
