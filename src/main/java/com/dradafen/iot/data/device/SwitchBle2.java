/*
 * Holds a two-gang BLE switch's gang statuses; the device reads as on when either gang equals
 * STATE_ON, and copy moves a fresh report onto an instance that is already held.
 */
package com.dradafen.iot.data.device;

/**
 * Two-gang BLE switch state.
 */
public class SwitchBle2 extends BaseDeviceState {

    private int status1;
    private int status2;

    public SwitchBle2() {
    }

    @Override
    public void initType() {
    }

    @Override
    public boolean isOnOff() {
        // The inherited status is ignored even though copy transfers it, so status1 and status2
        // alone decide the answer.
        return status1 == STATE_ON || status2 == STATE_ON;
    }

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

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(SwitchBle2 state) {
        if (state == null) {
            return;
        }
        this.status = state.status;
        this.status1 = state.status1;
        this.status2 = state.status2;
    }

    @Override
    public String toString() {
        return "SwitchBle2{status=" + status + ", status1=" + status1 + ", status2=" + status2 + '}';
    }
}
