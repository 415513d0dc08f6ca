/*
 * Holds the state of a Bluetooth light: a mode from the MODE_ constants, lightness and temp, an
 * hsl hex string with its own hsl_lightness, and a scene number. isOnOff reads the inherited
 * status, and copy refreshes an instance from another one.
 */
package com.dradafen.iot.data.device.ble;

import com.dradafen.iot.data.device.BaseDeviceState;

public class BleLight extends BaseDeviceState {
    public static final int MODE_0 = 0;
    public static final int MODE_CW = 1;
    public static final int MODE_RGB = 2;
    public static final int MODE_SCENE = 3;

    /**
     * These defaults stay in place until a report or copy overwrites them; the hsl default is a
     * twelve-character hex string.
     */
    private String hsl = "00000000FFFF";
    private int lightness = 65535;
    private int temp = 20000;
    private int scene;
    private int mode;
    private int hsl_lightness = 65535;

    @Override
    public void initType() {

    }

    @Override
    public boolean isOnOff() {
        return getStatus() == 1;
    }

    public String getHsl() {
        return hsl;
    }

    public void setHsl(String hsl) {
        this.hsl = hsl;
    }

    public int getLightness() {
        return lightness;
    }

    public void setLightness(int lightness) {
        this.lightness = lightness;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getHsl_lightness() {
        return hsl_lightness;
    }

    public void setHsl_lightness(int hsl_lightness) {
        this.hsl_lightness = hsl_lightness;
    }

    /**
     * A null argument leaves this instance unchanged. Otherwise copies status and every light
     * field, but not deviceId or type.
     */
    public void copy(BleLight state) {
        if (state == null) return;
        this.status = state.status;
        this.lightness = state.lightness;
        this.temp = state.temp;
        this.mode = state.mode;
        this.scene = state.scene;
        this.hsl = state.hsl;
        this.hsl_lightness = state.hsl_lightness;
    }

    /**
     * The text lists only the light fields; status and deviceId are left out.
     */
    @Override
    public String toString() {
        return "BleLight{" +
                "hsl='" + hsl + '\'' +
                ", lightness=" + lightness +
                ", temp=" + temp +
                ", scene=" + scene +
                ", mode=" + mode +
                ", hsl_lightness=" + hsl_lightness +
                '}';
    }
}
