/*
 * State holder for a flush-mount ceiling light, built on BaseDeviceState. It keeps a day
 * brightness and a separate night-light brightness beside cct and mode. isOnOff is true when the
 * inherited status equals STATE_ON, and copy overwrites all five values from another instance.
 */
package com.dradafen.iot.data.device;

/**
 * Flush mount ceiling light state: brightness 0..100, colour temperature, mode and night-light
 * brightness.
 */
public class FlushMount extends BaseDeviceState {

    /**
     * Starts at 100 so a new state reads as full brightness. The setter does not clamp.
     */
    private int brightness = 100;
    private int cct;
    private int mode;
    /**
     * Starts at 0, unlike brightness. The getter and setter keep the underscore name as written.
     */
    private int brightness_night;

    public FlushMount() {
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

    public int getBrightness_night() {
        return brightness_night;
    }

    public void setBrightness_night(int brightness_night) {
        this.brightness_night = brightness_night;
    }

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(FlushMount state) {
        if (state == null) {
            return;
        }
        this.status = state.status;
        this.brightness = state.brightness;
        this.cct = state.cct;
        this.mode = state.mode;
        // The night brightness is copied with the rest, so a copied state keeps both brightness
        // levels.
        this.brightness_night = state.brightness_night;
    }

    @Override
    public String toString() {
        return "FlushMount{status=" + status + ", brightness=" + brightness + ", cct=" + cct + ", mode=" + mode + ", brightness_night=" + brightness_night + '}';
    }
}
