/*
 * State holder for a metering socket, built on BaseDeviceState. isOnOff is true when the inherited
 * status equals STATE_ON, and four doubles hold the readings. copy overwrites status and all four
 * readings in place, and initType does nothing.
 */
package com.dradafen.iot.data.device;

/**
 * Socket state with metering: voltage, current, power and energy in thousandths of their units.
 */
public class Socket extends BaseDeviceState {

    /**
     * All four readings start at 0 and are stored unscaled. A voltage of 220000 means 220 V once
     * it is divided by 1000 for display.
     */
    private double voltage;
    private double current;
    private double power;
    private double energy;

    public Socket() {
    }

    @Override
    public void initType() {
    }

    @Override
    public boolean isOnOff() {
        return getStatus() == STATE_ON;
    }

    public double getVoltage() {
        return voltage;
    }

    public void setVoltage(double voltage) {
        this.voltage = voltage;
    }

    public double getCurrent() {
        return current;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public double getEnergy() {
        return energy;
    }

    public void setEnergy(double energy) {
        this.energy = energy;
    }

    /**
     * Copies the state fields (not deviceId or type); a null state is ignored.
     */
    public void copy(Socket state) {
        if (state == null) {
            return;
        }
        // The on/off status is copied together with the readings, so the copy reflects the
        // source's switch as well as its meter values.
        this.status = state.status;
        this.voltage = state.voltage;
        this.current = state.current;
        this.power = state.power;
        this.energy = state.energy;
    }

    @Override
    public String toString() {
        return "Socket{status=" + status + ", voltage=" + voltage + ", current=" + current + ", power=" + power + ", energy=" + energy + '}';
    }
}
