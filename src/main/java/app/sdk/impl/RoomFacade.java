/*
 * Implements IRoom without state. Each room operation is forwarded with its arguments unchanged to
 * the SmartHomeApi singleton, which reports through the caller's ResultCallBack. Room-status
 * listeners are kept in ListenerManager under the OnRoomStatusListener class key.
 */
package app.sdk.impl;

import app.manager.ListenerManager;
import app.net.callback.SmartHomeApi;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.home.room.IRoom;
import com.dradafen.sdk.home.room.OnRoomStatusListener;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.List;
import java.util.Map;

public class RoomFacade implements IRoom {

    @Override
    public void addRoomAndDevice(int homeId, String areaName, String roomIcon, List<Integer> deviceIdsList, ResultCallBack callBack) {
        // Creates the room and assigns its devices in a single updateRoomAndDevices request.
        SmartHomeApi.getInstance().updateRoomAndDevices(homeId, areaName, roomIcon, deviceIdsList, callBack);
    }


    @Override
    public void addRoom(int homeId, String roomName, String roomIcon, ResultCallBack<RoomModel> callBack) {
        // The callback here is typed with RoomModel, unlike the untyped callback of
        // addRoomAndDevice.
        SmartHomeApi.getInstance().addRoom(homeId, roomName, roomIcon, callBack);
    }


    @Override
    public void updateRoomDevice(int roomId, Map<Integer, List<Integer>> deviceIds, ResultCallBack callBack) {
        // The device-id map is passed to addDevicesToRooms unchanged, together with roomId.
        SmartHomeApi.getInstance().addDevicesToRooms(roomId, deviceIds, callBack);
    }

    @Override
    public void updateRoomInfo(int roomId, String roomName, String icon, ResultCallBack callBack) {
        // Only roomId identifies the room here, with no homeId, unlike addRoom, deleteRoom and the
        // list calls.
        SmartHomeApi.getInstance().updateRoom(roomId, roomName, icon, callBack);
    }

    @Override
    public void getRoomList(int homeId, ResultCallBack<List<RoomModel>> callBack) {
        SmartHomeApi.getInstance().getRoomList(homeId, callBack);
    }


    @Override
    public void updateRoomSort(int homeId, Map<String, Integer> roomSort, ResultCallBack callBack) {
        // roomSort is a String-keyed map of Integer values, passed to updateSortMap as is.
        SmartHomeApi.getInstance().updateSortMap(homeId, roomSort,callBack);
    }

    @Override
    public void deleteRoomList(int homeId, int[] roomIds, ResultCallBack callBack) {
        // Deletes several rooms in one deleteRooms request.
        SmartHomeApi.getInstance().deleteRooms(homeId, roomIds, callBack);
    }


    @Override
    public void deleteRoom(int homeId, int roomId, ResultCallBack resultCallBack) {
        // A single room is deleted through deleteRoom, using homeId and roomId.
        SmartHomeApi.getInstance().deleteRoom(homeId, roomId, resultCallBack);
    }

    @Override
    public void registerRoomStatusListener(OnRoomStatusListener listener) {
        // Registration and removal use the same class key, so a listener added here is taken out
        // by passing it to unRegisterRoomStatusListener.
        ListenerManager.getInstance().addListener(OnRoomStatusListener.class, listener);
    }

    @Override
    public void unRegisterRoomStatusListener(OnRoomStatusListener listener) {
        ListenerManager.getInstance().removeListener(OnRoomStatusListener.class, listener);
    }

}
