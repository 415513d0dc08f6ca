/*
 * Bluetooth device event whose constructors only forward code and message to BzBaseEvent.
 */
package com.dradafen.iot.event;

public class BleDeviceEvent extends BzBaseEvent {

    public BleDeviceEvent() {
        super();
    }

    public BleDeviceEvent(int code) {
        super(code);
    }

    public BleDeviceEvent(int code, String msg) {
        super(code, msg);
    }


}
