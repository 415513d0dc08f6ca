/*
 * Update event with no fields of its own; the constructors pass an optional code and message to
 * BzBaseEvent.
 */
package com.dradafen.iot.event;

public class SingleWisdomUpdateEvent extends BzBaseEvent {

    public SingleWisdomUpdateEvent() {
    }

    public SingleWisdomUpdateEvent(int code) {
        super(code);
    }

    public SingleWisdomUpdateEvent(int code, String message) {
        super(code, message);
    }


}
