/*
 * Room deletion event whose constructor only forwards its code to BzBaseEvent.
 */
package com.dradafen.iot.event;

public class RoomDeleteEvent extends BzBaseEvent {

    public static final int REFRESH_REPEAT = 100;



    public RoomDeleteEvent(int eventCode) {
        super(eventCode);
    }

}
