/*
 * Stand-in for com.telink.sig.mesh.MeshManager of the vendor SIG-mesh SDK (not served by any
 * registry): the SDK's event hub, its MeshLib and the offline-check handler.
 */
package com.telink.sig.mesh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telink.sig.mesh.event.Event;
import com.telink.sig.mesh.event.EventListener;
import com.telink.sig.mesh.lib.MeshLib;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeshManager {

    private static final MeshManager INSTANCE = new MeshManager();

    private final ConcurrentHashMap<String, List<EventListener<String>>> listeners = new ConcurrentHashMap<>();
    private final MeshLib meshLib = new MeshLib();
    private Handler offlineCheckHandler;
    private Context context;

    public static MeshManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public MeshLib getMeshLib() {
        return meshLib;
    }

    public synchronized Handler getOfflineCheckHandler() {
        if (offlineCheckHandler == null) {
            offlineCheckHandler = new Handler(Looper.getMainLooper());
        }
        return offlineCheckHandler;
    }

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

    /**
     * Calls the listeners of the event's type on the calling thread. Listeners may add or remove
     * listeners while being called.
     */
    public void dispatchEvent(Event<String> event) {
        if (event == null || event.getType() == null) {
            return;
        }
        List<EventListener<String>> list = listeners.get(event.getType());
        if (list == null) {
            return;
        }
        for (EventListener<String> listener : list) {
            listener.performed(event);
        }
    }
}
