package com.dradafen.iot.data.device;

/**
 * Door sensor state in a log entry: status 1 = open.
 */
public class SensorDoor {

    private int status;

    public SensorDoor() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SensorDoor{status=" + status + '}';
    }
}
