/*
 * Tab model with two constructors. One sets kind and name and leaves roomId at 0; the other sets
 * kind and id and leaves roomName null. Both leave the icons at 0 until the public fields are
 * assigned.
 */
package com.dradafen.iot.data.bean;

import com.dradafen.iot.data.type.RoomType;

/**
 * A room tab: kind, id, name and the normal and selected icons.
 */
public class RoomBean {

    public RoomType roomType;
    public int roomId;
    public String roomName;
    public int roomIcon;
    public int roomIconCheck;

    public RoomBean(RoomType roomType, String roomName) {
        this.roomType = roomType;
        this.roomName = roomName;
    }

    public RoomBean(RoomType roomType, int roomId) {
        this.roomType = roomType;
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        // The icon fields are left out of the printed form.
        return "RoomBean{roomType=" + roomType + ", roomId=" + roomId + ", roomName='" + roomName + "'}";
    }
}
