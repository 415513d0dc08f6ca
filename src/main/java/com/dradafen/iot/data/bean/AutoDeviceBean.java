/*
 * Describes one row of a multi-type list of device templates, and getItemType returns itemType so
 * the adapter can choose a layout. Each constructor sets the type from its arguments. No arguments
 * give continue, a name and icon give title, and a name, hint and icon give condition. Adding a
 * second hint gives the next-execute type.
 */
package com.dradafen.iot.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AutoDeviceBean implements MultiItemEntity{
    public int did;
    //模板 Item类型
    public int itemType;
    //模板 Item 数据
    public String itemName;
    public String itemHint;
    public String itemHint2;
    public int itemIcon;
    public String itemCmd;
    public boolean itemCheck;

    //模板 Item 类型
    public static final int AUTO_TITLE=0;
    public static final int AUTO_CONDITION=1;
    public static final int AUTO_EXECUTE=2;
    public static final int AUTO_CONTINUE=3;
    public static final int AUTO_EXECUTE_NEXT =4;

    public AutoDeviceBean(){
        itemType=AUTO_CONTINUE;
    }

    public AutoDeviceBean(String name,int icon){
        itemName=name;
        itemIcon=icon;
        itemType=AUTO_TITLE;
    }

    public AutoDeviceBean(String name,String hint,int icon){
        itemName=name;
        itemHint=hint;
        itemIcon=icon;
        itemType=AUTO_CONDITION;
    }

    public AutoDeviceBean(String name,String hint,String hint2,int icon){
        itemName=name;
        itemHint=hint;
        itemHint2=hint2;
        itemIcon=icon;
        // AutoBean's constructor of the same shape gives AUTO_EXECUTE, but this one gives
        // AUTO_EXECUTE_NEXT.
        itemType=AUTO_EXECUTE_NEXT;
    }

    //返回Item的类型
    @Override
    public int getItemType() {
        return itemType;
    }
}
