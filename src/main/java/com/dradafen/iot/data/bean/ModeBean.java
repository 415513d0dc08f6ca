package com.dradafen.iot.data.bean;

import com.dradafen.iot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A light mode in the mode dialogs: its name and the normal and selected icons.
 */
public class ModeBean {

    private int modeHint;
    private int res;
    private int resCheck;

    public ModeBean(int modeHint, int res, int resCheck) {
        this.modeHint = modeHint;
        this.res = res;
        this.resCheck = resCheck;
    }

    public int getModeHint() {
        return modeHint;
    }

    public int getRes() {
        return res;
    }

    public int getResCheck() {
        return resCheck;
    }

    /**
     * The down light modes in device order, mode 1 at index 0: read, warm, night, cinema, then
     * modes 5 and 6 (see DLTLightManifest).
     */
    public static List<ModeBean> getDLTLightModes() {
        List<ModeBean> list = new ArrayList<>();
        list.add(new ModeBean(R.string.menu_mode_3, R.mipmap.ic_toplight_mode_read_nromal, R.mipmap.ic_toplight_mode_read));
        list.add(new ModeBean(R.string.menu_mode_5, R.mipmap.ic_toplight_mode_warm_nromal, R.mipmap.ic_toplight_mode_warm));
        list.add(new ModeBean(R.string.menu_mode_6, R.mipmap.ic_toplight_mode_night_nromal, R.mipmap.ic_toplight_mode_night));
        list.add(new ModeBean(R.string.menu_mode_4, R.mipmap.ic_toplight_mode_cinema_nromal, R.mipmap.ic_toplight_mode_cinema));
        list.add(new ModeBean(R.string.dlt_light_mode5, R.mipmap.ic_toplight_mode_sleep_nromal, R.mipmap.ic_toplight_mode_sleep));
        list.add(new ModeBean(R.string.dlt_light_mode6, R.mipmap.ic_toplight_mode_weekup_nromal, R.mipmap.ic_toplight_mode_weekup));
        return list;
    }

    /**
     * The four NVC down light modes in dialog order (read, cinema, warm, night); the screens map a
     * position to the device mode with getClickToMode/getTargetMode.
     */
    public static List<ModeBean> getNVCDLTLightModes() {
        List<ModeBean> list = new ArrayList<>();
        list.add(new ModeBean(R.string.menu_mode_3, R.mipmap.ic_toplight_mode_read_nromal, R.mipmap.ic_toplight_mode_read));
        list.add(new ModeBean(R.string.menu_mode_4, R.mipmap.ic_toplight_mode_cinema_nromal, R.mipmap.ic_toplight_mode_cinema));
        list.add(new ModeBean(R.string.menu_mode_5, R.mipmap.ic_toplight_mode_warm_nromal, R.mipmap.ic_toplight_mode_warm));
        list.add(new ModeBean(R.string.menu_mode_6, R.mipmap.ic_toplight_mode_night_nromal, R.mipmap.ic_toplight_mode_night));
        return list;
    }
}
