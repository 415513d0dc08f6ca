/*
 * Holds the state of a Wi-Fi curtain motor: control-point keys, command and movement codes, and
 * the reported direction, opening percentage, error and run time. copy refreshes an instance from
 * another one. isOnOff is derived from the opening percentage rather than from status.
 */
package com.dradafen.iot.data.device;

public class WifiCurtain extends BaseDeviceState {
    // 支持的功能点
    public static final String SET_CTRL_STATUS = "set_ctrl_status";
    public static final String SET_CTRL_PERCENT = "set_ctrl_percent";
    public static final String SET_MOTOR_REBOOT = "set_motor_reboot";

    public static final int DEFAULT_RUNTIME = 120000;
    /**
     * The CONTROL_ and STATE_ sets reuse the same values 0, 1 and 2, so a bare int does not show
     * which set it came from.
     */
    public static final int CONTROL_CLOSE = 0;
    public static final int CONTROL_OPEN = 1;
    public static final int CONTROL_STOP = 2;
    public static final int STATE_CLOSEING = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_STOPED = 2;

    /**
     * 开关
     */
    private int status1;
    /**
     * 方向
     */
    private int ctrl_status;
    /**
     * 开合度
     */
    private int ctrl_percent;
    /**
     * 异常
     */
    private int dev_error;
    /**
     * 运行时间
     */
    private int run_time;

    public int getStatus1() {
        return status1;
    }

    public void setStatus1(int status1) {
        this.status1 = status1;
    }

    public int getCtrl_status() {
        return ctrl_status;
    }

    public void setCtrl_status(int ctrl_status) {
        this.ctrl_status = ctrl_status;
    }

    public int getCtrl_percent() {
        return ctrl_percent;
    }

    public void setCtrl_percent(int ctrl_percent) {
        this.ctrl_percent = ctrl_percent;
    }

    public int getDev_error() {
        return dev_error;
    }

    public void setDev_error(int dev_error) {
        this.dev_error = dev_error;
    }

    public int getRun_time() {
        return run_time;
    }

    public void setRun_time(int run_time) {
        this.run_time = run_time;
    }

    @Override
    public void initType() {

    }

    /**
     * Counts as on whenever ctrl_percent is 90 or less: 0 and 90 read as on, while 91 and 100 read
     * as off. status and status1 are ignored.
     */
    @Override
    public boolean isOnOff() {
        return getCtrl_percent() <= 90;
    }


    @Override
    public String toString() {
        return "WifiCurtain{" +
                "status1=" + status1 +
                ", ctrl_status=" + ctrl_status +
                ", ctrl_percent=" + ctrl_percent +
                ", dev_error=" + dev_error +
                ", run_time=" + run_time +
                ", deviceId=" + deviceId +
                ", status=" + status +
                '}';
    }

    /**
     * Copies the state fields, including status, but not deviceId or type.
     */
    public void copy(WifiCurtain state){
        this.status = state.status;
        this.status1 = state.status1;
        this.ctrl_status = state.ctrl_status;
        this.ctrl_percent = state.ctrl_percent;
        this.dev_error = state.dev_error;
        this.run_time = state.run_time;
    }
}
