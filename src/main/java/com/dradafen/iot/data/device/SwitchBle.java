/*
 * Holds a BLE wall switch's three gang statuses and its low-battery flag. The device reads as on
 * when any gang equals STATE_ON, and the per-gang booleans answer the same question for one gang
 * each. copy moves a fresh report onto an instance that is already held.
 */
package com.dradafen.iot.data.device;

import com.google.gson.annotations.SerializedName;

/**
 * BLE wall switch (1 to 3 gangs) state: status1..status3 per gang and the low battery flag of
 * wireless switches.
 */
public class SwitchBle extends BaseDeviceState {

    private int status1;
    private int status2;
    private int status3;
    /**
     * Gson reads either the lowBattery or the low_battery key into this field and always writes it
     * back as lowBattery; if a JSON object has both keys, the one parsed last wins.
     */
    @SerializedName(value = "lowBattery", alternate = {"low_battery"})
    private int lowBattery;

    public SwitchBle() {
    }

    @Override
    public void initType() {
    }

    @Override
    public boolean isOnOff() {
        // Only the gangs count here: the inherited status is copied by copy but plays no part in
        // this answer.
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

    public int getLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(int lowBattery) {
        this.lowBattery = lowBattery;
    }

    public boolean getStatus1OnOff() {
        return status1 == STATE_ON;
    }

    public boolean getStatus2OnOff() {
        return status2 == STATE_ON;
    }

    public boolean getStatus3OnOff() {
        return status3 == STATE_ON;
    }

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(SwitchBle state) {
        if (state == null) {
            return;
        }
        this.status = state.status;
        this.status1 = state.status1;
        this.status2 = state.status2;
        this.status3 = state.status3;
        // The battery flag travels with the gang states, so a copied instance keeps the latest
        // low-battery report as well.
        this.lowBattery = state.lowBattery;
    }

    @Override
    public String toString() {
        return "SwitchBle{status=" + status + ", status1=" + status1 + ", status2=" + status2 + ", status3=" + status3 + ", lowBattery=" + lowBattery + '}';
    }
}
