/*
 * State holder for a light strip in HSB form, built on BaseDeviceState. It also has a mode and a
 * speed. isOnOff is true when the inherited status equals STATE_ON, and copy overwrites all six
 * values in place. Brightness has two setters, a float one and an int one.
 */
package com.dradafen.iot.data.device;

/**
 * Light strip state: hue, saturation and brightness as floats (HSB), mode and speed.
 */
public class LightStrip extends BaseDeviceState {

    private float hue;
    private float saturation;
    /**
     * Starts at 1f, while hue and saturation start at 0 and mode and speed at 0.
     */
    private float brightness = 1f;
    private int mode;
    private int speed;

    public LightStrip() {
    }

    @Override
    public void initType() {
    }

    @Override
    public boolean isOnOff() {
        return getStatus() == STATE_ON;
    }

    public float getHue() {
        return hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getBrightness() {
        return brightness;
    }

    /**
     * Stores the float as given, with no clamping.
     */
    public void setBrightness(float brightness) {
        this.brightness = brightness;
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

    /**
     * The int is widened to float with no scaling, so setBrightness(100) stores 100.0f, not 1.0f.
     * An int argument such as 1 always selects this overload and stores 1.0f.
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(LightStrip state) {
        if (state == null) {
            return;
        }
        this.status = state.status;
        this.hue = state.hue;
        this.saturation = state.saturation;
        // Copies the float field directly, so whatever scale the source used is kept.
        this.brightness = state.brightness;
        this.mode = state.mode;
        this.speed = state.speed;
    }

    @Override
    public String toString() {
        return "LightStrip{status=" + status + ", hue=" + hue + ", saturation=" + saturation + ", brightness=" + brightness + ", mode=" + mode + ", speed=" + speed + '}';
    }
}
