/*
 * State holder for an RGBW light, built on BaseDeviceState. isOnOff is true when the inherited
 * status equals STATE_ON, and copy overwrites this instance's values with another instance's in
 * place. initType is left empty.
 */
package com.dradafen.iot.data.device;

/**
 * RGBW colour light state: the channels r, g, b, w (0..255) and mode.
 */
public class ColorLight extends BaseDeviceState {

    /**
     * The setters store any int; the 0..255 channel range is not enforced here.
     */
    private int r;
    private int g;
    private int b;
    private int w;
    private int mode;

    public ColorLight() {
    }

    @Override
    public void initType() {
    }

    @Override
    public boolean isOnOff() {
        return getStatus() == STATE_ON;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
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
    public void copy(ColorLight state) {
        if (state == null) {
            return;
        }
        // status comes from BaseDeviceState and is copied along with the channels, so the on/off
        // state follows the source. Every copied field is a primitive, so the two objects share
        // nothing afterwards.
        this.status = state.status;
        this.r = state.r;
        this.g = state.g;
        this.b = state.b;
        this.w = state.w;
        this.mode = state.mode;
    }

    @Override
    public String toString() {
        return "ColorLight{status=" + status + ", r=" + r + ", g=" + g + ", b=" + b + ", w=" + w + ", mode=" + mode + '}';
    }
}
