/*
 * Stand-in for com.telink.sig.mesh.event.EventListener of the vendor SIG-mesh SDK (not served by any
 * registry).
 */
package com.telink.sig.mesh.event;

public interface EventListener<T> {

    void performed(Event<T> event);
}
