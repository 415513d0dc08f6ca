/*
 * Stand-in for com.telink.util.EventListener of the vendor BLE-light SDK (old Telink SDK, not
 * served by any registry).
 */
package com.telink.util;

public interface EventListener<T> {

    void performed(Event<T> event);
}
