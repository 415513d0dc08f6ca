/*
 * Holds the state of a ceiling light: the main status, two extra status values, mode, brightness,
 * colour temperature and night brightness. getCctString maps cct to a display label. copy
 * refreshes an instance from another, and getCachedState rebuilds one from JSON kept in shared
 * preferences, falling back to a default instance.
 */
package com.dradafen.iot.data.device;

import android.text.TextUtils;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.GsonUtils;

public class ToshibaToplight extends BaseDeviceState {
    public static final String SET_BRIGHTNESS_NIGHT = "set_brightness_night";

    /**
     * These defaults apply to any fresh or fallback instance: status1 starts at 1, status2 at 0
     * and brightness_night at 3.
     */
    private int status1 = 1;
    private int mode;
    private int status2 = 0;
    /**
     * 亮度
     */
    private int brightness = 50;
    /**
     * 色温
     */
    private int cct = 50;

    private int brightness_night = 3;

    public int getStatus1() {
        return status1;
    }

    public void setStatus1(int status1) {
        this.status1 = status1;
    }

    public int getCct() {
        return cct;
    }

    /**
     * Picks a fixed label by cct band, with one label each for 0–19, 20–39, 50–59, 60–89 and
     * 90–100. Any value outside these bands returns an empty string. The default cct of 50 falls
     * in the 50–59 band.
     */
    public String getCctString(){
        if (cct >= 0 && cct <= 19){
            return "电球色";
        }else if (cct >= 20 && cct <= 39){
            return "温白色";
        }else if (cct >= 50 && cct <= 59){
            return "白色";
        }else if (cct >= 60 && cct <= 89){
            return "昼白色";
        }else if (cct >= 90 && cct <= 100){
            return "昼光色";
        }else {
            return "";
        }
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public int getBrightness_night() {
        return brightness_night;
    }

    public void setBrightness_night(int brightness_night) {
        this.brightness_night = brightness_night;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void initType() {

    }

    @Override
    public boolean isOnOff() {
        return status == 1;
    }

    /**
     * Copies the state fields, including the inherited status, but not deviceId or type.
     */
    public void copy(ToshibaToplight state) {
        this.status = state.status;
        this.status1 = state.status1;
        this.status2 = state.status2;
        this.brightness = state.brightness;
        this.cct = state.cct;
        this.brightness_night = state.brightness_night;
        this.mode = state.mode;
    }

    /**
     * The preference key is the BaseDeviceState simple name plus the id, for example
     * BaseDeviceState12, so the key depends only on the id. A missing or empty entry, or an
     * exception while parsing, leaves the new default instance as the result.
     */
    public static ToshibaToplight getCachedState(int deviceId) {
        String prefsKey = BaseDeviceState.class.getSimpleName() + deviceId;
        ToshibaToplight state = new ToshibaToplight();
        if (SPUtil.contains(App.getApp(), prefsKey) && !TextUtils.isEmpty((String) SPUtil.get(App.getApp(), prefsKey, ""))) {
            try {
                String json = (String) SPUtil.get(App.getApp(), prefsKey, "");
                state = (ToshibaToplight) GsonUtils.deSerializeModel(ToshibaToplight.class, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return state;
    }
}
