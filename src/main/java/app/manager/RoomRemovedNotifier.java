/*
 * Tells every OnRoomStatusListener in the ListenerManager's listeners map that room roomId was
 * removed, and does nothing if none are registered. The raw cast is needed because the map stores
 * Object lists, and the loop walks a copy-on-write snapshot.
 */
package app.manager;

import com.dradafen.sdk.home.room.OnRoomStatusListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 房间删除通知者
 */

public class RoomRemovedNotifier implements Runnable {
    public final ListenerManager owner;
    public final int roomId;

    public RoomRemovedNotifier(ListenerManager listenerManager, int roomId) {

        owner = listenerManager;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        CopyOnWriteArrayList<Object> roomStatusListeners = owner.listeners.get(OnRoomStatusListener.class);
        if (null != roomStatusListeners) {
            for (OnRoomStatusListener statusListener : (CopyOnWriteArrayList<OnRoomStatusListener>) (CopyOnWriteArrayList) roomStatusListeners) {
                statusListener.onRoomRemoved(roomId);
            }
        }
    }
}
