package com.dradafen.iot.event;

public class DeviceEvent extends BzBaseEvent {
    /**
     * Package-private constructor: only code in com.dradafen.iot.event can create it.
     */
    DeviceEvent(int eventCode) {
        super(eventCode);
    }
}
