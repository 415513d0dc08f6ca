/*
 * State holder for a swan lamp, built on BaseDeviceState. It has brightness, cct and mode, two
 * extra switch values and a timer pair. isOnOff is true when the inherited status equals STATE_ON.
 * copy overwrites all eight values from another instance in place, and initType does nothing.
 */
package com.dradafen.iot.data.device;

/**
 * Swan lamp state: brightness 0..100, cct, mode, status1 / status2 switches, timing_period /
 * timing_period_remain in seconds.
 */
public class SwanLamp extends BaseDeviceState {

    /**
     * Starts at 100, so a fresh state reads as full brightness. The setter stores any int without
     * clamping.
     */
    private int brightness = 100;
    /**
     * cct and mode start at 0 and are stored as given.
     */
    private int cct;
    private int mode;
    /**
     * The two extra switches start at 0 and are independent of the inherited status, so the lamp
     * can read as on while both are 0.
     */
    private int status1;
    private int status2;
    /**
     * Both timer values are seconds, and nothing keeps the remaining time within the period. For
     * example, a period of 3600 with a remain of 900 means 15 of 60 minutes are left.
     */
    private int timing_period;
    private int timing_period_remain;

    public SwanLamp() {
    }

    @Override
    public void initType() {
    }

    @Override
    public boolean isOnOff() {
        return getStatus() == STATE_ON;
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

    public int getTiming_period() {
        return timing_period;
    }

    public void setTiming_period(int timing_period) {
        this.timing_period = timing_period;
    }

    public int getTiming_period_remain() {
        return timing_period_remain;
    }

    public void setTiming_period_remain(int timing_period_remain) {
        this.timing_period_remain = timing_period_remain;
    }

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(SwanLamp state) {
        if (state == null) {
            return;
        }
        // The inherited status is copied first and then each field, so the on/off state and the
        // timer both follow the source.
        this.status = state.status;
        this.brightness = state.brightness;
        this.cct = state.cct;
        this.mode = state.mode;
        this.status1 = state.status1;
        this.status2 = state.status2;
        this.timing_period = state.timing_period;
        this.timing_period_remain = state.timing_period_remain;
    }

    @Override
    public String toString() {
        return "SwanLamp{status=" + status + ", brightness=" + brightness + ", cct=" + cct + ", mode=" + mode + ", status1=" + status1 + ", status2=" + status2 + ", timing_period=" + timing_period + ", timing_period_remain=" + timing_period_remain + '}';
    }
}
