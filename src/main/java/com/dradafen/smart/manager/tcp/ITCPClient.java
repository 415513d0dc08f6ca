/*
 * Contract for one device's TCP connection: runs as a task, reports its state and sends text.
 */
package com.dradafen.smart.manager.tcp;

public interface ITCPClient extends Runnable {
    void closeSelf();
    
    int getDeviceId();
    
    String getDeviceIp();
    
    boolean isConnected();
    
    boolean isConnecting();
    
    boolean isStoped();
    
    void send(String cmd);
}
