/*
 * Stand-in for com.telink.bluetooth.light.ConnectionStatus of the vendor BLE-light SDK (old Telink
 * SDK, not served by any registry).
 */
package com.telink.bluetooth.light;

public enum ConnectionStatus {
    OFF, ON, OFFLINE
}
