/*
 * Holds the last known state of a fan lamp on top of BaseDeviceState. The string constants are the
 * keys for its control points, and the int fields mirror the values the device reports. The nested
 * enum turns the numeric dev_error into localized message and remedy text. Callers refresh an
 * existing instance with copy rather than replacing it. isOnOff reads the inherited status, and
 * brightness and cct start at 50 until a report or copy overwrites them.
 */
package com.dradafen.iot.data.device;

import com.dradafen.iot.App;
import com.dradafen.iot.R;

public class Fanlamp2 extends BaseDeviceState {
    /**
     * String keys for the device's control points, one per settable value.
     */
    public static final String ONOFF1 = "onoff1";
    public static final String ONOFF2 = "onoff2";
    public static final String ONOFF = "onoff";
    public static final String SET_MODE = "set_mode";
    public static final String SET_SPEED = "set_speed";
    public static final String SET_REVERSAL = "set_reversal";

    public static final String SET_BRIGHTNESS = "set_brightness";
    public static final String SET_CCT = "set_cct";
    private int status1;

    private int status2;
    private int mode;
    private int speed;
    private int reversal;
    /**
     * 亮度
     */
    private int brightness = 50;
    /**
     * 色温
     */
    private int cct = 50;

    /**
     * Raw error code from the device; pass it to Fanlamp2ErrorCode.getError to get readable text.
     */
    private int dev_error;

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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getReversal() {
        return reversal;
    }

    public void setReversal(int reversal) {
        this.reversal = reversal;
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

    public int getDev_error() {
        return dev_error;
    }

    public void setDev_error(int dev_error) {
        this.dev_error = dev_error;
    }

    @Override
    public void initType() {

    }

    /**
     * On/off comes only from the inherited status being exactly 1, so 0, 2 or any other value
     * reads as off. status1 and status2 have no effect here.
     */
    @Override
    public boolean isOnOff() {
        return getStatus() == 1;
    }

    /**
     * Copies every state field, including the inherited status, but not deviceId or type, so the
     * target keeps its identity. A null argument throws NullPointerException.
     */
    public void copy(Fanlamp2 state) {
        this.status = state.status;
        this.status1 = state.status1;
        this.status2 = state.status2;
        this.mode = state.mode;
        this.speed = state.speed;
        this.reversal = state.reversal;
        this.dev_error = state.dev_error;
        this.brightness = state.brightness;
        this.cct = state.cct;
    }

    @Override
    public String toString() {
        return "Fanlamp2{" +
                "status1=" + status1 +
                ", status2=" + status2 +
                ", mode=" + mode +
                ", speed=" + speed +
                ", reversal=" + reversal +
                ", brightness=" + brightness +
                ", cct=" + cct +
                ", dev_error=" + dev_error +
                ", deviceId=" + deviceId +
                ", type=" + type +
                ", status=" + status +
                '}';
    }

    /**
     * Maps dev_error codes 0 to 7 to a message and a suggested remedy.
     */
    public enum Fanlamp2ErrorCode {
        /**
         * Each constant loads its strings from the app resources once, when the enum class first
         * initializes. App.getApp() must therefore already be set by then, and later language
         * changes are not picked up. ERROR_0 has an empty remedy.
         */
        ERROR_0(App.getApp().getString(R.string.fanlmp_error_0), "", 0),
        ERROR_1(App.getApp().getString(R.string.fanlmp_error_1), App.getApp().getString(R.string.fanlmp_error_resolve_1), 1),
        ERROR_2(App.getApp().getString(R.string.fanlmp_error_2), App.getApp().getString(R.string.fanlmp_error_resolve_2), 2),
        ERROR_3(App.getApp().getString(R.string.fanlmp_error_3), App.getApp().getString(R.string.fanlmp_error_resolve_3), 3),
        ERROR_4(App.getApp().getString(R.string.fanlmp_error_4), App.getApp().getString(R.string.fanlmp_error_resolve_4), 4),
        ERROR_5(App.getApp().getString(R.string.fanlmp_error_5), App.getApp().getString(R.string.fanlmp_error_resolve_5), 5),
        ERROR_6(App.getApp().getString(R.string.fanlmp_error_6), App.getApp().getString(R.string.fanlmp_error_resolve_6), 6),
        ERROR_7(App.getApp().getString(R.string.fanlmp_error_7), App.getApp().getString(R.string.fanlmp_error_resolve_7), 7);
        private String message;
        private String resolveProblem;
        private int code;

        public String getMessage() {
            return message;
        }

        /**
         * The setters change the shared enum constant, so every user of that code sees the change
         * for the life of the process.
         */
        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getResolveProblem() {
            return resolveProblem;
        }

        public void setResolveProblem(String resolveProblem) {
            this.resolveProblem = resolveProblem;
        }

        Fanlamp2ErrorCode(String message, String resolveProblem, int code) {
            this.message = message;
            this.resolveProblem = resolveProblem;
            this.code = code;
        }

        /**
         * Scans all constants in order and matches on code; any unknown value falls back to
         * ERROR_0. For example, getError(3) returns ERROR_3, while getError(9) or getError(-1)
         * returns ERROR_0.
         */
        public static Fanlamp2ErrorCode getError(int errorCode) {
            Fanlamp2ErrorCode[] erroeCodes = Fanlamp2ErrorCode.values();
            for (Fanlamp2ErrorCode code : erroeCodes) {
                if (code.code == errorCode) {
                    return code;
                }
            }
            return ERROR_0;
        }
    }
}
