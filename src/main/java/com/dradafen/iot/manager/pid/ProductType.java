/*
 * Names the product category stored in PID characters 6–8; getType scans the constants in order
 * and returns SOCKET for any value it does not list, including 0.
 */
package com.dradafen.iot.manager.pid;

/**
 * 大类
 */
public enum ProductType {
    SOCKET("插座", 0X01),
    PANEL("面板", 0X02),
    WALL_SWITCH("墙壁开关", 0X03),
    LIGHT("灯", 0X04),
    CURTAIN("窗帘", 0X05),
    DOOR_LOCK("门锁", 0X06),
    DOOR_MAGNETIC("门磁", 0X07),
    SENSOR("传感器", 0X08),
    MIXTURE("混合品", 0X09),
    ;
    private int index;
    private String name;

    ProductType(String name, int index) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * 根据int获取type
     *
     * @param index
     * @return
     */
    public static ProductType getType(int index) {
        for (ProductType type : ProductType.values()) {
            if (type.getIndex() == index)
                return type;
        }
        // PidManager also returns SOCKET for a malformed PID, so this default covers both cases.
        return SOCKET;
    }

    @Override
    public String toString() {
        // Puts the decimal index first, so LIGHT prints "4_灯".
        return index + "_" + name;
    }
}
