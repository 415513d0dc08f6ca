/*
 * Receives eight kinds of status events and fans each one out to the objects registered for that
 * kind. Registrations sit in one shared map from a listener interface Class to a copy-on-write
 * list. addListener and removeListener edit that map, and each callback reads the list for its own
 * interface and calls the same method on every entry in order. Room events and onHomeDataChanged
 * are handed as Runnable tasks to TaskExecutor's executor, so their timing and thread depend on
 * that executor. All other events reach listeners synchronously on the calling thread. Each object
 * must implement the Class it is registered under, because dispatch casts every entry to it.
 */
package app.manager;

import app.util.Logger;
import app.util.TaskExecutor;

import android.os.Handler;
import android.os.Looper;

import com.dradafen.sdk.device.OnDeviceStatusListener;
import com.dradafen.sdk.home.OnHomeStatusListener;
import com.dradafen.sdk.home.group.OnGroupStatusListener;
import com.dradafen.sdk.home.room.OnRoomStatusListener;
import com.dradafen.sdk.sigmesh.OnSigMeshStatusListener;
import com.dradafen.sdk.timing.OnTimingChangedListener;
import com.dradafen.sdk.user.OnUserStatusListener;
import com.dradafen.sdk.wisdom.OnWisdomStatusListener;
import com.dradafen.smart.bean.result.MessageNotice;
import com.dradafen.smart.bean.result.Timing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One object both implements every interface it dispatches and serves as their registry.
 * getInstance returns the shared one, but the public constructor still lets other instances be
 * built, each with its own separate map.
 */
public class ListenerManager implements OnHomeStatusListener, OnRoomStatusListener, OnUserStatusListener, OnTimingChangedListener, OnDeviceStatusListener, OnWisdomStatusListener, OnSigMeshStatusListener, OnGroupStatusListener {
    /**
     * Volatile, so a thread that sees it non-null in getInstance also sees a fully constructed
     * object.
     */
    public static volatile ListenerManager instance;
    /**
     * Maps a listener interface Class to the objects registered for it. The synchronized wrapper
     * makes each single get, put or containsKey call atomic. The copy-on-write lists let dispatch
     * loops iterate a snapshot, so registering or removing during a dispatch neither throws
     * ConcurrentModificationException nor changes the loop in progress. Nothing in this class
     * removes a key, so a Class whose listeners were all removed keeps an empty list.
     */
    public Map<Class, CopyOnWriteArrayList<Object>> listeners = Collections.synchronizedMap(new HashMap());

    @Override // com.dradafen.sdk.home.room.OnRoomStatusListener
    public void onRoomAdded(int roomId) {
        // Only the room id is captured. The task reads the listener list when it runs, so an
        // object registered after this call but before the task runs still receives the event.
        TaskExecutor.INSTANCE.getExecutor().execute(new RoomAddedNotifier(this, roomId));
    }

    @Override // com.dradafen.sdk.home.room.OnRoomStatusListener
    public void onRoomDeviceChanged(int roomId) {
        TaskExecutor.INSTANCE.getExecutor().execute(new RoomDeviceChangedTask(this, roomId));
    }

    @Override // com.dradafen.sdk.home.room.OnRoomStatusListener
    public void onRoomDeviceListChanged() {
        TaskExecutor.INSTANCE.getExecutor().execute(new RoomDeviceListChangedTask(this));
    }

    @Override // com.dradafen.sdk.home.room.OnRoomStatusListener
    public void onRoomInfoChanged(int roomId) {
        TaskExecutor.INSTANCE.getExecutor().execute(new RoomInfoChangedTask(this, roomId));
    }

    @Override // com.dradafen.sdk.home.room.OnRoomStatusListener
    public void onRoomListRemoved(int[] roomIds) {
        // The task keeps this same array rather than a copy, so changes the caller makes to it
        // before or during delivery are what listeners see.
        TaskExecutor.INSTANCE.getExecutor().execute(new RoomListRemovedTask(this, roomIds));
    }

    @Override // com.dradafen.sdk.home.room.OnRoomStatusListener
    public void onRoomRemoved(int roomId) {
        TaskExecutor.INSTANCE.getExecutor().execute(new RoomRemovedNotifier(this, roomId));
    }

    @Override // com.dradafen.sdk.home.room.OnRoomStatusListener
    public void onRoomSortChanged() {
        TaskExecutor.INSTANCE.getExecutor().execute(new RoomSortChangedTask(this));
    }

    public ListenerManager() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ListenerManager getInstance() {
        if (instance == null) {
            synchronized (ListenerManager.class) {
                if (instance == null) {
                    instance = new ListenerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers listener under cls. An object already present, compared with equals, is not added
     * twice. The first registration for a Class creates its list and stores it in the map.
     */
    public synchronized void addListener(Class cls, Object listener) {
        CopyOnWriteArrayList<Object> listenerList;
        // Adds are serialised by this method's lock on the manager, so two first registrations for
        // one Class cannot each create a list and overwrite the other.
        if (this.listeners.containsKey(cls)) {
            listenerList = this.listeners.get(cls);
        } else {
            // A fresh list becomes visible to dispatchers only through the put below, by which
            // point it already holds the listener.
            listenerList = new CopyOnWriteArrayList<>();
        }
        // contains compares with equals, so an object equal to one already registered is ignored.
        // For example, adding the same listener twice leaves a list of size one.
        if (listenerList == null || listenerList.contains(listener)) {
            return;
        }
        listenerList.add(listener);
        // For a Class that already has a list, this puts back that same list, leaving the map as
        // it was.
        this.listeners.put(cls, listenerList);
    }

    /**
     * Removes the first entry equal to listener. An unknown Class or an unregistered object leaves the
     * map unchanged, because the fallback list is never stored.
     */
    public void removeListener(Class cls, Object listener) {
        CopyOnWriteArrayList<Object> listenerList;
        if (this.listeners.containsKey(cls)) {
            listenerList = this.listeners.get(cls);
        } else {
            // This throwaway list is empty, so indexOf returns -1 and nothing changes.
            listenerList = new CopyOnWriteArrayList<>();
        }
        if (listenerList != null) {
            // indexOf matches by equals. While addListener is the only writer the list holds at
            // most one equal entry, so removing the first match removes the object entirely. An
            // emptied list is left in the map.
            int index = listenerList.indexOf(listener);
            if (index >= 0) {
                listenerList.remove(index);
            }
        }
    }

    @Override // com.dradafen.sdk.device.OnDeviceStatusListener
    public void onDeviceAdded(int deviceId) {
        // Also called directly by LocalDataSyncCallback for each id the upload response lists as
        // added. Delivery is synchronous on the caller's thread, like the other device events.
        Logger.d("ListenerManager", "onDeviceAdded() called with: did = [" + deviceId + "]");
        // Null when nothing has ever been registered under this Class, in which case the event is
        // dropped. An empty list has the same effect.
        CopyOnWriteArrayList listenerList = this.listeners.get(OnDeviceStatusListener.class);
        if (listenerList != null) {
            // The iterator walks a snapshot taken here. A listener added during the loop is not
            // called for this event, and one removed during it still is.
            Iterator it = listenerList.iterator();
            // Each entry is cast to the interface. An entry of another type throws
            // ClassCastException. That exception, like any exception thrown by a listener, ends
            // the loop, so later listeners miss the event and the exception reaches the caller.
            while (it.hasNext()) {
                ((OnDeviceStatusListener) it.next()).onDeviceAdded(deviceId);
            }
        }
    }

    @Override // com.dradafen.sdk.device.OnDeviceStatusListener
    public void onDeviceInfoChanged(int deviceId) {
        // Same lookup and loop as onDeviceAdded without the log line. The device events that
        // follow differ only in the listener method they call.
        CopyOnWriteArrayList listenerList = this.listeners.get(OnDeviceStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnDeviceStatusListener) it.next()).onDeviceInfoChanged(deviceId);
            }
        }
    }

    @Override // com.dradafen.sdk.device.OnDeviceStatusListener
    public void onDeviceLogin(int deviceId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnDeviceStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnDeviceStatusListener) it.next()).onDeviceLogin(deviceId);
            }
        }
    }

    @Override // com.dradafen.sdk.device.OnDeviceStatusListener
    public void onDeviceOffline(int deviceId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnDeviceStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnDeviceStatusListener) it.next()).onDeviceOffline(deviceId);
            }
        }
    }

    @Override // com.dradafen.sdk.device.OnDeviceStatusListener
    public void onDeviceRemoved(int deviceId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnDeviceStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnDeviceStatusListener) it.next()).onDeviceRemoved(deviceId);
            }
        }
    }

    @Override // com.dradafen.sdk.device.OnDeviceStatusListener
    public void onDeviceStatusInform(int deviceId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnDeviceStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnDeviceStatusListener) it.next()).onDeviceStatusInform(deviceId);
            }
        }
    }

    @Override // com.dradafen.sdk.device.OnDeviceStatusListener
    public void onDeviceUpdateFail(int deviceId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnDeviceStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnDeviceStatusListener) it.next()).onDeviceUpdateFail(deviceId);
            }
        }
    }

    @Override // com.dradafen.sdk.device.OnDeviceStatusListener
    public void onDeviceUpdateSuccess(int deviceId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnDeviceStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnDeviceStatusListener) it.next()).onDeviceUpdateSuccess(deviceId);
            }
        }
    }

    /**
     * Group events read only the list under OnGroupStatusListener.class. An object registered
     * under another interface never sees them, even if it also implements this one.
     */
    @Override // com.dradafen.sdk.home.group.OnGroupStatusListener
    public void onGroupAdded(int groupId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnGroupStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnGroupStatusListener) it.next()).onGroupAdded(groupId);
            }
        }
    }

    @Override // com.dradafen.sdk.home.group.OnGroupStatusListener
    public void onGroupDataChanged(int groupId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnGroupStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnGroupStatusListener) it.next()).onGroupDataChanged(groupId);
            }
        }
    }

    @Override // com.dradafen.sdk.home.group.OnGroupStatusListener
    public void onGroupRemoved(int groupId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnGroupStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnGroupStatusListener) it.next()).onGroupRemoved(groupId);
            }
        }
    }

    @Override // com.dradafen.sdk.home.group.OnGroupStatusListener
    public void onGroupSortChanged() {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnGroupStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnGroupStatusListener) it.next()).onGroupSortChanged();
            }
        }
    }

    /**
     * Home events other than onHomeDataChanged are delivered here, synchronously, before this
     * method returns.
     */
    @Override // com.dradafen.sdk.home.OnHomeStatusListener
    public void onHomeAdded(int homeId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnHomeStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnHomeStatusListener) it.next()).onHomeAdded(homeId);
            }
        }
    }

    @Override // com.dradafen.sdk.home.OnHomeStatusListener
    public void onHomeCurrentChanged(int homeId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnHomeStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnHomeStatusListener) it.next()).onHomeCurrentChanged(homeId);
            }
        }
    }

    @Override // com.dradafen.sdk.home.OnHomeStatusListener
    public void onHomeDataChanged(int homeId) {
        // Unlike the other home events, data changes go through the executor. Listeners may
        // therefore receive them after later synchronous home events such as onHomeRemoved.
        TaskExecutor.INSTANCE.getExecutor().execute(new HomeStatusNotifier(this, homeId));
    }

    @Override // com.dradafen.sdk.home.OnHomeStatusListener
    public void onHomeInfoChanged(int homeId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnHomeStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnHomeStatusListener) it.next()).onHomeInfoChanged(homeId);
            }
        }
    }

    @Override // com.dradafen.sdk.home.OnHomeStatusListener
    public void onHomeRemoved(int homeId) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnHomeStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnHomeStatusListener) it.next()).onHomeRemoved(homeId);
            }
        }
    }

    @Override // com.dradafen.sdk.sigmesh.OnSigMeshStatusListener
    public void onMeshDisconnect() {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnSigMeshStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnSigMeshStatusListener) it.next()).onMeshDisconnect();
            }
        }
    }

    /**
     * The same data array is passed to every listener in turn, so a listener that modifies it
     * changes what later listeners receive.
     */
    @Override // com.dradafen.sdk.sigmesh.OnSigMeshStatusListener
    public void onMeshInform(int address, int opcode, byte[] data) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnSigMeshStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnSigMeshStatusListener) it.next()).onMeshInform(address, opcode, data);
            }
        }
    }

    @Override // com.dradafen.sdk.sigmesh.OnSigMeshStatusListener
    public void onMeshLogin() {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnSigMeshStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnSigMeshStatusListener) it.next()).onMeshLogin();
            }
        }
    }

    @Override // com.dradafen.sdk.timing.OnTimingChangedListener
    public void onTimingChanged(int deviceId, List<Timing> list) {
        // The timing list is shared the same way: one reference is handed to every listener.
        CopyOnWriteArrayList listenerList = this.listeners.get(OnTimingChangedListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnTimingChangedListener) it.next()).onTimingChanged(deviceId, list);
            }
        }
    }

    @Override // com.dradafen.sdk.user.OnUserStatusListener
    public void onUserDiffLogin() {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnUserStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnUserStatusListener) it.next()).onUserDiffLogin();
            }
        }
    }

    @Override // com.dradafen.sdk.user.OnUserStatusListener
    public void onUserInfoChanged() {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnUserStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnUserStatusListener) it.next()).onUserInfoChanged();
            }
        }
    }

    /**
     * The notice is passed on unchecked, so a null notice reaches every listener as null.
     */
    @Override // com.dradafen.sdk.user.OnUserStatusListener
    public void onUserNotice(MessageNotice messageNotice) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnUserStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnUserStatusListener) it.next()).onUserNotice(messageNotice);
            }
        }
    }

    @Override // com.dradafen.sdk.user.OnUserStatusListener
    public void onUserOverdue() {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnUserStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnUserStatusListener) it.next()).onUserOverdue();
            }
        }
    }

    /**
     * Wisdom ids are long, unlike the int ids of the other events, and are passed through
     * unchanged.
     */
    @Override // com.dradafen.sdk.wisdom.OnWisdomStatusListener
    public void onWisdomAdded(long id) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnWisdomStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnWisdomStatusListener) it.next()).onWisdomAdded(id);
            }
        }
    }

    @Override // com.dradafen.sdk.wisdom.OnWisdomStatusListener
    public void onWisdomChanged(long id) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnWisdomStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnWisdomStatusListener) it.next()).onWisdomChanged(id);
            }
        }
    }

    @Override // com.dradafen.sdk.wisdom.OnWisdomStatusListener
    public void onWisdomInfoChanged(long id) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnWisdomStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnWisdomStatusListener) it.next()).onWisdomInfoChanged(id);
            }
        }
    }

    @Override // com.dradafen.sdk.wisdom.OnWisdomStatusListener
    public void onWisdomRemoved(long id) {
        CopyOnWriteArrayList listenerList = this.listeners.get(OnWisdomStatusListener.class);
        if (listenerList != null) {
            Iterator it = listenerList.iterator();
            while (it.hasNext()) {
                ((OnWisdomStatusListener) it.next()).onWisdomRemoved(id);
            }
        }
    }
}
