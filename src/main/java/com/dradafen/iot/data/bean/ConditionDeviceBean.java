/*
 * Holds one cell of a device-picking grid, where spanSize gives the number of columns it covers.
 * The two-argument constructor makes a title that covers 4 columns. The others make single-column
 * content cells that differ in setting a title id, a checked flag or a device id.
 */
package com.dradafen.iot.data.bean;

public class ConditionDeviceBean {
    public boolean itemCheck;
    public int itemType;
    public int spanSize;
    public int itemIcon;
    public String itemName;
    public int titleId;
    public int deviceId;
    public AutoDevice autoDevice;
    public static final int DEVICE_CONTENT=1;
    public static final int DEVICE_TITLE=0;

    public ConditionDeviceBean(String name,int id){
        itemName=name;
        titleId=id;
        itemType=DEVICE_TITLE;
        // A title fills a whole row only when the grid has four columns.
        spanSize=4;
    }
    public ConditionDeviceBean(String name,int icon,int id){
        itemName=name;
        itemIcon=icon;
        titleId=id;
        itemType=DEVICE_CONTENT;
        spanSize=1;
    }
    /**
     * This cell sets no titleId, which stays 0.
     */
    public ConditionDeviceBean(String name,int icon,boolean check){
        itemName=name;
        itemIcon=icon;
        itemCheck=check;
        itemType=DEVICE_CONTENT;
        spanSize=1;
    }
    public ConditionDeviceBean(String name,int icon,int id,int devId){
        itemName=name;
        itemIcon=icon;
        titleId=id;
        deviceId=devId;
        itemType=DEVICE_CONTENT;
        spanSize=1;
    }
}
