/*
 * Passes an info change for the captured room id to each OnRoomStatusListener registered with the
 * manager, looked up only when the executor runs the task.
 */
package app.manager;

import com.dradafen.sdk.home.room.OnRoomStatusListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoomInfoChangedTask implements Runnable {
    public final ListenerManager manager;
    public final int roomId;

    public RoomInfoChangedTask(ListenerManager listenerManager, int roomId) {
        this.manager = listenerManager;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        CopyOnWriteArrayList listenerList = this.manager.listeners.get(OnRoomStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnRoomStatusListener) it.next()).onRoomInfoChanged(this.roomId);
            }
        }
    }
}
