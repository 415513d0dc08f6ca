/*
 * Maps the eight hex digits from PID position 6 to the end (type, subtype and the last two digits)
 * to a named device model; getType returns s_01000202 for any unlisted value.
 */
package com.dradafen.iot.manager.pid;

/**
 * 型号
 */
public enum ProductModelType {
    s_01000202("美标转插",0x01000202),
    s_04000301("球泡灯",0x04000301),
    s_04000401("CW球泡灯",0x04000401),
    s_09000201("香薰灯",0x09000201)
    ;
    private int index;
    private String name;

    ProductModelType(String name, int index) {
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
    public static ProductModelType getType(int index) {
        for (ProductModelType type : ProductModelType.values()) {
            if (type.getIndex() == index)
                return type;
        }
        return s_01000202;
    }

    @Override
    public String toString() {
        // Puts the decimal index first, so s_01000202 prints "16777730_美标转插".
        return index + "_" + name;
    }
}
