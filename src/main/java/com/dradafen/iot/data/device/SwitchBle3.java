/*
 * Holds a three-gang BLE switch's gang statuses. The device reads as on when any of the three
 * gangs equals STATE_ON, and copy moves a fresh report onto an instance that is already held,
 * skipping a null one.
 */
package com.dradafen.iot.data.device;

/**
 * Three-gang BLE switch state.
 */
public class SwitchBle3 extends BaseDeviceState {

    private int status1;
    private int status2;
    private int status3;

    public SwitchBle3() {
    }

    @Override
    public void initType() {
    }

    @Override
    public boolean isOnOff() {
        // One gang is enough: status3 at STATE_ON with the other two off returns true. The
        // inherited status is not consulted.
        return status1 == STATE_ON || status2 == STATE_ON || status3 == STATE_ON;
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

    public int getStatus3() {
        return status3;
    }

    public void setStatus3(int status3) {
        this.status3 = status3;
    }

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(SwitchBle3 state) {
        if (state == null) {
            return;
        }
        this.status = state.status;
        this.status1 = state.status1;
        this.status2 = state.status2;
        this.status3 = state.status3;
    }

    @Override
    public String toString() {
        return "SwitchBle3{status=" + status + ", status1=" + status1 + ", status2=" + status2 + ", status3=" + status3 + '}';
    }
}
