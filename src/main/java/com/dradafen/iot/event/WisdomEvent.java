/*
 * Event with a code and an optional message; RECOMMEND_WISDOM_ADDED is code 8.
 */
package com.dradafen.iot.event;

public class WisdomEvent extends BzBaseEvent {

    public static final int RECOMMEND_WISDOM_ADDED = 8;

    public WisdomEvent(int code) {
        super(code);
    }

    public WisdomEvent(int code, String message) {
        super(code, message);
    }
}
