/*
 * State holder for a study lamp, built on BaseDeviceState. It has a brightness, three extra switch
 * values and a timer pair, and isOnOff is true when the inherited status equals STATE_ON. copy
 * overwrites all seven values from another instance in place, and initType does nothing.
 */
package com.dradafen.iot.data.device;

/**
 * Study lamp state: brightness 0..100, status2 1 = night light, status3 auto light, status4 rest
 * reminder, timing_period / timing_period_remain in seconds.
 */
public class Lamp extends BaseDeviceState {

    /**
     * Starts at 100, so an unset lamp reads as full brightness. The setter stores any int.
     */
    private int brightness = 100;
    /**
     * The three extra switches start at 0 and are stored as given; nothing limits them to 0 or 1.
     */
    private int status2;
    private int status3;
    private int status4;
    /**
     * Both timer values are raw seconds, and nothing keeps the remaining time at or below the
     * period. For example, a period of 1800 is 30 minutes, and a remain of 600 then means 10
     * minutes are left.
     */
    private int timing_period;
    private int timing_period_remain;

    public Lamp() {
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

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public int getStatus3() {
        return status3;
    }

    public void setStatus3(int status3) {
        this.status3 = status3;
    }

    public int getStatus4() {
        return status4;
    }

    public void setStatus4(int status4) {
        this.status4 = status4;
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
    public void copy(Lamp state) {
        if (state == null) {
            return;
        }
        // The timer pair is copied together with the switches, so the copy shows the same
        // countdown as the source when the copy is made.
        this.status = state.status;
        this.brightness = state.brightness;
        this.status2 = state.status2;
        this.status3 = state.status3;
        this.status4 = state.status4;
        this.timing_period = state.timing_period;
        this.timing_period_remain = state.timing_period_remain;
    }

    @Override
    public String toString() {
        return "Lamp{status=" + status + ", brightness=" + brightness + ", status2=" + status2 + ", status3=" + status3 + ", status4=" + status4 + ", timing_period=" + timing_period + ", timing_period_remain=" + timing_period_remain + '}';
    }
}
