package com.dradafen.sdk.home.room;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.List;
import java.util.Map;

/**
 * Room operations. Every method returns void and reports only through its callback.
 */
public interface IRoom {

    /**
     * 添加房间并移入设备
     */
    void addRoomAndDevice(int homeId, String roomName, String roomIcon, List<Integer> deviceIds, ResultCallBack callBack);

    /**
     * 添加房间
     */
    void addRoom(int homeId, String roomName, String roomIcon, ResultCallBack<RoomModel> callBack);

    /**
     * 修改房间设备
     *
     * @param deviceIds 房间id -> 设备id列表
     */
    void updateRoomDevice(int homeId, Map<Integer, List<Integer>> deviceIds, ResultCallBack callBack);

    /**
     * 修改房间信息
     */
    void updateRoomInfo(int roomId, String roomName, String roomIcon, ResultCallBack callBack);

    /**
     * 获取房间列表
     */
    void getRoomList(int homeId, ResultCallBack<List<RoomModel>> callBack);

    /**
     * 房间排序
     *
     * @param roomSort 房间id -> 排序号
     */
    void updateRoomSort(int homeId, Map<String, Integer> roomSort, ResultCallBack callBack);

    /**
     * 删除房间（批量）
     */
    void deleteRoomList(int homeId, int[] roomIds, ResultCallBack callBack);

    /**
     * 删除房间
     */
    void deleteRoom(int homeId, int roomId, ResultCallBack callBack);

    void registerRoomStatusListener(OnRoomStatusListener l);

    void unRegisterRoomStatusListener(OnRoomStatusListener l);
}
