package com.dradafen.iot.data.type;

/**
 * Room kinds: NORMAL is the "all devices" tab that lists every room, DEFAULT the home's default
 * room (roomType 1 on the server) and CUSTOM a room the user made (roomType 0).
 */
public enum RoomType {
    NORMAL(-1),
    CUSTOM(0),
    DEFAULT(1);

    private int index;

    RoomType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The kind of a server roomType; unknown values are custom rooms.
     */
    public static RoomType getType(int index) {
        for (RoomType type : RoomType.values()) {
            if (type.index == index) {
                return type;
            }
        }
        return CUSTOM;
    }
}
