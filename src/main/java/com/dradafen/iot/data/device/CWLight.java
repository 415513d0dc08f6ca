package com.dradafen.iot.data.device;

/**
 * Cold/warm white light state: brightness 0..100, colour temperature and mode.
 */
public class CWLight extends BaseDeviceState {

    private int brightness = 100;
    private int cct;
    private int mode;

    public CWLight() {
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

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(CWLight state) {
        if (state == null) {
            return;
        }
        this.status = state.status;
        this.brightness = state.brightness;
        this.cct = state.cct;
        this.mode = state.mode;
    }

    @Override
    public String toString() {
        return "CWLight{status=" + status + ", brightness=" + brightness + ", cct=" + cct + ", mode=" + mode + '}';
    }
}
