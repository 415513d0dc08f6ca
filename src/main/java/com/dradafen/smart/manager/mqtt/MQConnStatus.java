package com.dradafen.smart.manager.mqtt;

/**
 * State of the MQTT connection.
 */
public enum MQConnStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
