/*
 * Models a fan lamp's state: top and bottom lights, fan switch, fan speed, three timing periods,
 * reversal and a device-error flag. It is filled from device attribute maps by the Gson parsing in
 * BaseDeviceState, which matches attribute keys to these field names. copy makes one instance
 * mirror another, and toString prints the fields for logging.
 */
package com.dradafen.iot.data.device;

public class Fanlamp extends BaseDeviceState {
    public static final String TAG = "Fanlamp";

    /**
     * Each constant is "set_" followed by the name of a state field below.
     */
    public static final String SET_SPEED = "set_speed";
    public static final String SET_REVERSAL = "set_reversal";
    public static final String SET_DEV_ERROR = "set_dev_error";
    public static final String SET_TIMING_PERIOD = "set_timing_period";
    public static final String SET_TIMING_PERIOD1 = "set_timing_period1";
    public static final String SET_TIMING_PERIOD2 = "set_timing_period2";


    /**
     * Field names are the attribute keys Gson matches, so renaming one stops that value from
     * loading.
     */
    private int status1;// 顶灯
    private int status2;// 底灯
    private int status3;// 风扇开关
    private int speed;// 风速
    private int timing_period;
    private int timing_period1;
    private int timing_period2;
    private int reversal;
    private int dev_error;//设备故障

    public Fanlamp() {
    }

    @Override
    public void initType() {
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

    public int getStatus3() {
        return status3;
    }

    public void setStatus3(int status3) {
        this.status3 = status3;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getTiming_period() {
        return timing_period;
    }

    public void setTiming_period(int timing_period) {
        this.timing_period = timing_period;
    }

    public int getTiming_period1() {
        return timing_period1;
    }

    public void setTiming_period1(int timing_period1) {
        this.timing_period1 = timing_period1;
    }

    public int getTiming_period2() {
        return timing_period2;
    }

    public void setTiming_period2(int timing_period2) {
        this.timing_period2 = timing_period2;
    }

    public int getReversal() {
        return reversal;
    }

    public void setReversal(int reversal) {
        this.reversal = reversal;
    }

    public int getDev_error() {
        return dev_error;
    }

    public void setDev_error(int dev_error) {
        this.dev_error = dev_error;
    }

    @Override
    public boolean isOnOff() {
        return getStatus() == STATE_ON;
    }

    /**
     * Copies every state field except type and deviceId.
     */
    public void copy(Fanlamp state) {
        this.status = state.status;
        this.status1 = state.status1;
        this.status2 = state.status2;
        this.status3 = state.status3;
        this.speed = state.speed;
        this.timing_period = state.timing_period;
        this.timing_period1 = state.timing_period1;
        this.timing_period2 = state.timing_period2;
        this.reversal = state.reversal;
        this.dev_error = state.dev_error;
    }

    @Override
    public String toString() {
        // Includes deviceId and status from the base class but leaves out type.
        return "Fanlamp{" +
                "status1=" + status1 +
                ", status2=" + status2 +
                ", status3=" + status3 +
                ", speed=" + speed +
                ", timing_period=" + timing_period +
                ", timing_period1=" + timing_period1 +
                ", timing_period2=" + timing_period2 +
                ", reversal=" + reversal +
                ", dev_error=" + dev_error +
                ", deviceId=" + deviceId +
                ", status=" + status +
                '}';
    }
}
