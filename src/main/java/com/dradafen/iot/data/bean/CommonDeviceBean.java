package com.dradafen.iot.data.bean;

import com.dradafen.iot.data.model.DeviceModel;

/**
 * Row of the common-device manager grid: a section title (spans the row) or a device with its
 * check mark.
 */
public class CommonDeviceBean {
    public static final int DEVICE_TITLE = 0;
    public static final int DEVICE_CONTENT = 1;

    public boolean itemCheck;
    public int itemType;
    public int spanSize;
    public int itemIcon;
    public String itemName;
    public int titleId;
    public DeviceModel commonDevice;

    public CommonDeviceBean(String name, int id) {
        itemName = name;
        titleId = id;
        itemType = DEVICE_TITLE;
        spanSize = 4;
    }

    public CommonDeviceBean(String name, int icon, int id) {
        itemName = name;
        itemIcon = icon;
        titleId = id;
        itemType = DEVICE_CONTENT;
        spanSize = 1;
    }
}
