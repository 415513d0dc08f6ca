/*
 * Announces a room order change to each OnRoomStatusListener registered at the time the task runs;
 * with no list for that interface it does nothing.
 */
package app.manager;

import com.dradafen.sdk.home.room.OnRoomStatusListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomSortChangedTask implements Runnable {
    public final ListenerManager manager;

    public RoomSortChangedTask(ListenerManager listenerManager) {
        this.manager = listenerManager;
    }

    @Override
    public void run() {
        CopyOnWriteArrayList listenerList = this.manager.listeners.get(OnRoomStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnRoomStatusListener) it.next()).onRoomSortChanged();
            }
        }
    }
}
