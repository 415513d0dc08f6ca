package app.sdk.impl;

import app.sdk.SmartSdk;
import app.manager.LocalDataStore;
import app.manager2.HomeDataManager;
import app.manager2.RoomDataManager;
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

/**
 * Read-only view over the SDK's in-memory managers and local store, plus a key-value store.
 * Nothing here issues a network request.
 */
public class CacheImpl implements ICache {
    @Override
    public int getUserId() {
        int i=SmartSdk.getInstance().getUserId();
        return i;
    }

    @Override
    public UserModel getUser() {
        // Looks up the user by the SDK's current user id. The result is whatever LocalDataStore
        // holds for that id.
        UserModel userModel=LocalDataStore.getInstance().queryUser(SmartSdk.getInstance().getUserId());
        return userModel;
    }

    @Override
    public int getCurrentHomeId() {
        int i=SmartSdk.getInstance().getHomeId();
        return i;
    }
    @Override
    public int getDefaultRoomId(int homId) {
        // Rooms are queried for the current SDK user together with homId. The id of the first room
        // with type 1 in list order wins. Returns 0 when no room matches.
        List<RoomModel> rooms =LocalDataStore.getInstance().queryRooms(SmartSdk.getInstance().getUserId(), homId);
        for (RoomModel r : rooms) {
            int type= r.getRoomType();
            if(type==1){
                int id =r.getRoomId();
                return id;
            }
        }
        return 0;
    }
    @Override
    public List<RoomModel> getRoomList(int homeId) {
        return RoomDataManager.getInstance().getRoomsForHome(homeId);
    }
    @Override
    public RoomModel getRoomForId(int roomId) {
        // Returns null when no room has this id.
        RoomModel roomModel = RoomDataManager.getInstance().getRoomById(roomId);
        if (roomModel != null) {
            return roomModel;
        }
        return null;
    }
    @Override
    public List<DeviceModel> getDeviceList() {
        List<DeviceModel> deviceModels = DeviceDataManager.getInstance().getDeviceList();
        return deviceModels;
    }
    @Override
    public List<DeviceModel> getDeviceList(int homId, int roomId) {
        List<DeviceModel> deviceModels = DeviceDataManager.getInstance().getDevicesByRoom(homId, roomId);
        return deviceModels;
    }
    @Override
    public DeviceModel getDeviceForId(int deviceId) {
        // Returns null when no device has this id.
        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(deviceId);
        if (deviceModel != null) {
            return deviceModel;
        }
        return null;
    }
    @Override
    public List<HomeModel> getHomeList() {
        List<HomeModel> homeModels = HomeDataManager.getInstance().getHomes();
        return homeModels;
    }
    @Override
    public HomeModel getHomeForId(int homeId) {
        HomeModel homeModel = HomeDataManager.getInstance().getHomeById(homeId);
        // Returns null when no home has this id.
        if (homeModel != null) {
            return homeModel;
        }
        return null;
    }

    @Override
    public List<GroupModel> getGroupList() {
        // Served by GroupDataManager.getGroupList.
        List<GroupModel> groups = GroupDataManager.getInstance().getGroupList();
        return groups;
    }
    @Override
    public GroupModel getGroupForId(int groupId) {
        GroupModel groupModel = GroupDataManager.getInstance().getGroupById(groupId);
        return groupModel;
    }

    @Override
    public void put(String key, Object value) {
        // Stored in CacheStore.context; get reads from the same store.
        CacheStore.put(CacheStore.context, key, value);
    }

    @Override
    public Object get(String key, Object obj) {
        // obj is passed straight to CacheStore.get together with the key.
        Object obj2 = CacheStore.get(CacheStore.context, key, obj);
        return obj2;
    }



}
