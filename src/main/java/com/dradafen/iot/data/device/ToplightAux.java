/*
 * Holds a ceiling light's brightness, colour temperature and mode, plus status1 for the auxiliary
 * light. On/off comes from the inherited status only, and copy moves a fresh report, auxiliary
 * status included, onto an instance that is already held.
 */
package com.dradafen.iot.data.device;

/**
 * Ceiling light with auxiliary light state: brightness, colour temperature, mode and the auxiliary
 * light switch status1.
 */
public class ToplightAux extends BaseDeviceState {

    /**
     * Defaults to 100, so an instance not yet filled by a report shows full brightness rather than
     * 0.
     */
    private int brightness = 100;
    private int cct;
    private int mode;
    private int status1;

    public ToplightAux() {
    }

    @Override
    public void initType() {
    }

    @Override
    public boolean isOnOff() {
        // The auxiliary light is left out: status1 at STATE_ON with status not at STATE_ON still
        // returns false.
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

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(ToplightAux state) {
        if (state == null) {
            return;
        }
        this.status = state.status;
        this.brightness = state.brightness;
        this.cct = state.cct;
        this.mode = state.mode;
        this.status1 = state.status1;
    }

    @Override
    public String toString() {
        return "ToplightAux{status=" + status + ", brightness=" + brightness + ", cct=" + cct + ", mode=" + mode + ", status1=" + status1 + '}';
    }
}
