/*
 * Stand-in for com.telink.bluetooth.light.LeRefreshNotifyParameters of the vendor BLE-light SDK (old
 * Telink SDK, not served by any registry): how often the online status is asked again.
 */
package com.telink.bluetooth.light;

public class LeRefreshNotifyParameters {

    int repeatCount = 1;
    int interval = 1000;

    public static LeRefreshNotifyParameters create() {
        return new LeRefreshNotifyParameters();
    }

    public LeRefreshNotifyParameters setRefreshRepeatCount(int count) {
        repeatCount = count;
        return this;
    }

    /**
     * Milliseconds between two refreshes.
     */
    public LeRefreshNotifyParameters setRefreshInterval(int interval) {
        this.interval = interval;
        return this;
    }
}
