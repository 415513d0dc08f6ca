package com.dradafen.smart.bean.request;

/**
 * Position of a device or group in the home list; sent in "sortList".
 */
public class SortData {

    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_GROUP = 2;

    public int id;
    /**
     * {@link #TYPE_DEVICE} or {@link #TYPE_GROUP}
     */
    public int type;
    public int sortNum;

    public SortData() {
    }

    public SortData(int id, int type, int sortNum) {
        this.id = id;
        this.type = type;
        this.sortNum = sortNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
