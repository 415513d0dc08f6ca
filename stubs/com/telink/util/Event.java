/*
 * Stand-in for com.telink.util.Event of the vendor BLE-light SDK (old Telink SDK, not served by any
 * registry): an event with its sender and its type.
 */
package com.telink.util;

public class Event<T> {

    protected final Object sender;
    protected final T type;

    public Event(Object sender, T type) {
        this.sender = sender;
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
