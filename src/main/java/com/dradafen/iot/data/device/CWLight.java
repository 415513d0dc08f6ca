package com.dradafen.iot.data.device;

/**
 * Cold/warm white light state: brightness 0..100, colour temperature and mode. It is a Bulb without
 * colour, because the Wi-Fi light screen that serves both products reads its state as a Bulb.
 */
public class CWLight extends Bulb {

    public CWLight() {
    }

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(CWLight state) {
        if (state == null) {
            return;
        }
        super.copy(state);
    }

    @Override
    public String toString() {
        return "CWLight{status=" + status + ", brightness=" + getBrightness() + ", cct=" + getCct() + ", mode=" + getMode() + '}';
    }
}
