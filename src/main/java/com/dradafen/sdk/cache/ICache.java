package com.dradafen.sdk.cache;

import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;
import com.dradafen.smart.manager.model.UserModel;

import java.util.List;

/**
 * Read access to the locally cached user, homes, rooms, devices and groups.
 */
public interface ICache {

    int getUserId();

    UserModel getUser();

    int getCurrentHomeId();

    /**
     * Id of the default ("all") room of the given home.
     */
    int getDefaultRoomId(int homeId);

    List<RoomModel> getRoomList(int homeId);

    RoomModel getRoomForId(int roomId);

    List<DeviceModel> getDeviceList();

    List<DeviceModel> getDeviceList(int homeId, int roomId);

    DeviceModel getDeviceForId(int deviceId);

    List<HomeModel> getHomeList();

    HomeModel getHomeForId(int homeId);

    List<GroupModel> getGroupList();

    GroupModel getGroupForId(int groupId);

    void put(String key, Object value);

    Object get(String key, Object defaultValue);
}
