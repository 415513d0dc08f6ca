/*
 * Stand-in for com.telink.bluetooth.TelinkApplication of the vendor BLE-light SDK (old Telink SDK,
 * not served by any registry): the Application base that holds the SDK's event listeners, which
 * LightService reports to.
 */
package com.telink.bluetooth;

import android.app.Application;

import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TelinkApplication extends Application {

    private final ConcurrentHashMap<String, List<EventListener<String>>> listeners = new ConcurrentHashMap<>();

    /**
     * A listener is added once per type.
     */
    public void addEventListener(String type, EventListener<String> listener) {
        List<EventListener<String>> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            List<EventListener<String>> old = listeners.putIfAbsent(type, list);
            if (old != null) {
                list = old;
            }
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Removes the listener from every type.
     */
    public void removeEventListener(EventListener<String> listener) {
        for (List<EventListener<String>> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void dispatchEvent(Event<String> event) {
        List<EventListener<String>> list = listeners.get(event.getType());
        if (list != null) {
            for (EventListener<String> listener : list) {
                listener.performed(event);
            }
        }
    }
}
