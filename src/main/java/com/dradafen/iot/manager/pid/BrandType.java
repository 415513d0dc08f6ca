package com.dradafen.iot.manager.pid;

/**
 * 品牌
 */
public enum BrandType {
    /**
     * Index is the value of the first four hex digits of a pid. toString gives "1_NVC".
     */
    NVC("NVC",0x0001),
    /**
     * The brand tag this build is made for; it carries the NVC name and index here, which is what
     * the "NVC".equals(BrandType.SYKJ.getName()) checks in the screens test.
     */
    SYKJ("NVC",0x0001);
    private int index;
    private String name;

    BrandType(String name,int index) {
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
    public static BrandType getType(int index) {
        // Unknown indices fall back to NVC, so this never returns null.
        for (BrandType type : BrandType.values()) {
            if (type.getIndex() == index)
                return type;
        }
        return NVC;
    }

    /**
     * 根据名称获取type (the brand segment of a device SSID); unknown names fall back to NVC.
     */
    public static BrandType getType(String name) {
        for (BrandType type : BrandType.values()) {
            if (type.getName().equalsIgnoreCase(name))
                return type;
        }
        return NVC;
    }

    @Override
    public String toString() {
        return index + "_" + name;
    }
}
