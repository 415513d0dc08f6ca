package com.dradafen.iot.common;

/**
 * Creates the EventMsgObject events posted on EventBus; the event's constructor is package-private,
 * so code outside this package goes through here.
 */
public class EventMsgObjFactory {

    private EventMsgObjFactory() {
    }

    /**
     * @param what one of the EventMsgObject codes; the hint comes from its table.
     */
    public static EventMsgObject createEventMsgObj(int what) {
        return new EventMsgObject(what);
    }
}
