/*
 * Answers synchronous lookups for the current user, homes, rooms, devices and groups by forwarding
 * to SDK-wide singletons, and offers a simple key-value store. The user and home ids come from
 * SmartSdk. The default-room search reads rooms from LocalDataStore, while room lists and single
 * rooms come from RoomDataManager. Nothing is held in this class; each call delegates again.
 */
package app.sdk.impl;

import app.sdk.SmartSdk;
import app.manager.LocalDataStore;
import app.manager.HomeDataManager;
import app.manager.RoomDataManager;
import app.broadcast.GroupDataManager;
import device.manager.DeviceDataManager;
import app.util.CacheStore;

import com.dradafen.sdk.cache.ICache;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;
import com.dradafen.smart.manager.model.UserModel;

import java.util.List;

public class CacheImpl implements ICache {
    @Override
    public int getUserId() {
        // Reads the id SmartSdk holds for the current session; getUser uses the same id to query
        // the local store.
        return SmartSdk.getInstance().getUserId();
    }

    @Override
    public UserModel getUser() {
        // The returned user is whatever LocalDataStore holds for that id; what happens for an
        // unknown id is decided there.
        return LocalDataStore.getInstance().queryUser(SmartSdk.getInstance().getUserId());
    }

    @Override
    public int getCurrentHomeId() {
        // Reads the current home id from SmartSdk, not from any home list.
        return SmartSdk.getInstance().getHomeId();
    }
    @Override
    public int getDefaultRoomId(int homeId) {
        // Rooms are queried for the current SDK user together with homeId. The id of the first room
        // with type 1 in list order wins. Returns 0 when no room matches.
        List<RoomModel> rooms =LocalDataStore.getInstance().queryRooms(SmartSdk.getInstance().getUserId(), homeId);
        for (RoomModel r : rooms) {
            if(r.getRoomType()==1){
                return r.getRoomId();
            }
        }
        // Example: rooms with types 0, 1, 1 return the id of the second room; an empty list
        // returns 0.
        return 0;
    }
    @Override
    public List<RoomModel> getRoomList(int homeId) {
        // Returns rooms for the home passed in, which need not be the current home.
        return RoomDataManager.getInstance().getRoomsForHome(homeId);
    }
    @Override
    public RoomModel getRoomForId(int roomId) {
        return RoomDataManager.getInstance().getRoomById(roomId);
    }
    @Override
    public List<DeviceModel> getDeviceList() {
        return DeviceDataManager.getInstance().getDeviceList();
    }
    @Override
    public List<DeviceModel> getDeviceList(int homeId, int roomId) {
        // Both ids are passed through; filtering by home and room is done by DeviceDataManager.
        return DeviceDataManager.getInstance().getDevicesByRoom(homeId, roomId);
    }
    @Override
    public DeviceModel getDeviceForId(int deviceId) {
        return DeviceDataManager.getInstance().getDeviceById(deviceId);
    }
    @Override
    public List<HomeModel> getHomeList() {
        return HomeDataManager.getInstance().getHomes();
    }
    @Override
    public HomeModel getHomeForId(int homeId) {
        // Looks up one home by id in the same manager that getHomeList reads.
        return HomeDataManager.getInstance().getHomeById(homeId);
    }

    @Override
    public List<GroupModel> getGroupList() {
        // Served by GroupDataManager.getGroupList.
        return GroupDataManager.getInstance().getGroupList();
    }
    @Override
    public GroupModel getGroupForId(int groupId) {
        // Looks up one group by id in the same manager that getGroupList reads.
        return GroupDataManager.getInstance().getGroupById(groupId);
    }

    @Override
    public void put(String key, Object value) {
        // Stored in CacheStore.context; get reads from the same store.
        CacheStore.put(CacheStore.context, key, value);
    }

    @Override
    public Object get(String key, Object defaultValue) {
        // defaultValue is passed straight to CacheStore.get together with the key.
        return CacheStore.get(CacheStore.context, key, defaultValue);
    }



}
