package com.dradafen.iot.data.device;

/**
 * Body (motion) sensor state in a log entry: status 1 = movement.
 */
public class SensorBody {

    private int status;

    public SensorBody() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SensorBody{status=" + status + '}';
    }
}
