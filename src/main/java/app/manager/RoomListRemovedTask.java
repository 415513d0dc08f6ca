/*
 * Passes the removed room ids to each OnRoomStatusListener registered when the task runs, every
 * listener receiving the very array object the manager was given.
 */
package app.manager;

import com.dradafen.sdk.home.room.OnRoomStatusListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomListRemovedTask implements Runnable {
    public final ListenerManager manager;
    public final int[] roomIds;

    public RoomListRemovedTask(ListenerManager listenerManager, int[] roomIds) {
        this.manager = listenerManager;
        this.roomIds = roomIds;
    }

    @Override
    public void run() {
        CopyOnWriteArrayList listenerList = this.manager.listeners.get(OnRoomStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnRoomStatusListener) it.next()).onRoomListRemoved(this.roomIds);
            }
        }
    }
}
