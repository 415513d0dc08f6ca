/*
 * Event that passes a single code, such as REFRESH_REPEAT, to BzBaseEvent.
 */
package com.dradafen.iot.event;

public class DeviceToRoomEvent extends BzBaseEvent {
    public static final int REFRESH_REPEAT = 100;

    public DeviceToRoomEvent(int eventCode) {
        super(eventCode);
    }
}
