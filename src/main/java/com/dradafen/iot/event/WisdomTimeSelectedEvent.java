/*
 * Event with no fields of its own, built only with the default constructor.
 */
package com.dradafen.iot.event;

public class WisdomTimeSelectedEvent extends BzBaseEvent {

    public WisdomTimeSelectedEvent() {}

}
