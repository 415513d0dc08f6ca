package com.dradafen.iot.data.device;

/**
 * Door lock state in a log entry: mode is how the lock was opened.
 */
public class Lock {

    private String mode;

    public Lock() {
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "Lock{mode=" + mode + '}';
    }
}
