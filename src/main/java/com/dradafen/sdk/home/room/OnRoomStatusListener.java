package com.dradafen.sdk.home.room;

/**
 * Single-room events carry one room id, bulk removal passes an array of ids, and device-list and
 * sort changes carry no id.
 */
public interface OnRoomStatusListener {

    /**
     * 房间信息修改
     *
     * @param roomId 房间id
     */
    void onRoomInfoChanged(int roomId);

    /**
     * 房间新增
     *
     * @param roomId 房间id
     */
    void onRoomAdded(int roomId);

    /**
     * 房间删除
     *
     * @param roomId 房间id
     */
    void onRoomRemoved(int roomId);

    /**
     * 房间列表删除
     *
     * @param roomIds 房间id
     */
    void onRoomListRemoved(int[] roomIds);

    /**
     * 设备数量信息变化
     *
     * @param roomId 房间id
     */
    void onRoomDeviceChanged(int roomId);

    /**
     * 设备列表变化
     */
    void onRoomDeviceListChanged();

    /**
     * 排序变化
     */
    void onRoomSortChanged();
}
