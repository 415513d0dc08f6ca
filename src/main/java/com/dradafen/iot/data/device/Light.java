package com.dradafen.iot.data.device;

/**
 * Plain dimmable light state: brightness 0..100.
 */
public class Light extends BaseDeviceState {

    private int brightness = 100;

    public Light() {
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

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(Light state) {
        if (state == null) {
            return;
        }
        this.status = state.status;
        this.brightness = state.brightness;
    }

    @Override
    public String toString() {
        return "Light{status=" + status + ", brightness=" + brightness + '}';
    }
}
