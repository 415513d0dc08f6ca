/*
 * Plain holder for the user's MQTT broker address, port and credentials, all kept as strings in
 * public fields with matching accessors.
 */
package com.dradafen.smart.bean;

/**
 * MQTT broker settings of the user: address, port and credentials.
 */
public class MqttInfo {
    public String addr;
    /**
     * The port is kept as text, so convert it before passing it to an API that takes a number.
     */
    public String port;
    public String username;
    /**
     * The password is stored as plain text in a public field; only toString leaves it out.
     */
    public String password;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The password is left out.
     */
    @Override
    public String toString() {
        // Any field added later appears in logs only if it is added here, so decide for each one
        // whether it may be printed.
        return "MqttInfo{" +
                "addr='" + addr + '\'' +
                ", port='" + port + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
