package com.dradafen.iot.data.device;

/**
 * Curtain state: position in percent.
 */
public class Curtain extends BaseDeviceState {

    private int progress;

    public Curtain() {
    }

    @Override
    public void initType() {
    }

    @Override
    public boolean isOnOff() {
        return getStatus() == STATE_ON;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(Curtain state) {
        if (state == null) {
            return;
        }
        this.status = state.status;
        this.progress = state.progress;
    }

    @Override
    public String toString() {
        return "Curtain{status=" + status + ", progress=" + progress + '}';
    }
}
