/*
 * Holds one row of an expandable, multi-type list used while editing automations. Public fields
 * carry the display text, icon, state and command data, and getItemType returns itemType so the
 * adapter can choose a layout for each row. Each constructor sets itemType from the shape of its
 * arguments, and setItemType returns this so the type can be changed in a chain. getLevel always
 * returns 0, so every instance sits at the top level of expansion.
 */
package com.dradafen.iot.data.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AutoBean extends AbstractExpandableItem<AutoDeviceBean> implements MultiItemEntity {
    public int itemType;
    public int itemIcon;
    public String itemName;
    public String itemHint;
    public String itemHint2;
    public int itemState;
    public boolean checked;
    public String pid;
    public String cmdId;
    public String cmdValue;
    public static final int AUTO_TITLE=0;

    /**
     * With no arguments the row is of the continue type.
     */
    public AutoBean(){
        itemType= AutoDeviceBean.AUTO_CONTINUE;
    }
    /**
     * The overloads are told apart only by argument order: (int, String) gives a condition row,
     * (String, int) a title row, and (String, String, String, int) an execute row, so swapping
     * arguments silently changes the type.
     */
    public AutoBean(int icon,String name){
        itemName=name;
        itemIcon=icon;
        itemType=AutoDeviceBean.AUTO_CONDITION;
    }
    public AutoBean(String name,int icon){
        itemName=name;
        itemIcon=icon;
        itemType=AutoDeviceBean.AUTO_TITLE;
    }
    /**
     * This gives a condition row even though it takes two hints, unlike the four-argument form
     * with the icon last.
     */
    public AutoBean(String name,int icon,String hint,String hint2){
        itemName=name;
        itemHint=hint;
        itemHint2=hint2;
        itemIcon=icon;
        itemType=AutoDeviceBean.AUTO_CONDITION;
    }
    public AutoBean(String name,String hint,int icon){
        itemName=name;
        itemHint=hint;
        itemIcon=icon;
        itemType=AutoDeviceBean.AUTO_CONDITION;
    }

    public AutoBean(String name,String hint,String hint2,int icon){
        itemName=name;
        itemHint=hint;
        itemHint2=hint2;
        itemIcon=icon;
        itemType=AutoDeviceBean.AUTO_EXECUTE;
    }
    /**
     * Uses this class's own AUTO_TITLE, whose value equals AutoDeviceBean.AUTO_TITLE, so it gives
     * the same row type as the (String, int) constructor.
     */
    public AutoBean(String name){
        itemName=name;
        itemType=AUTO_TITLE;
    }
    /**
     * Values 0 to 4 equal the same-named constants in AutoDeviceBean, which several constructors
     * use instead, so the two sets must stay in step; 5 to 8 exist only here.
     */
    public static final int AUTO_CONDITION =1;
    public static final int AUTO_EXECUTE =2;
    public static final int AUTO_CONTINUE =3;
    public static final int AUTO_EXECUTE_NEXT =4;
    public static final int AUTO_QUICK =5;
    public static final int AUTO_NAME =6;
    public static final int AUTO_CONDITION_CONTINUE =7;
    public static final int AUTO_DELETE =8;

    @Override
    public int getItemType() {
        return itemType;
    }
    public AutoBean setItemType(int type){
        itemType=type;
        return this;
    }
    /**
     * 设备值
     */
    public int deviceId=-1;

    @Override
    public int getLevel() {
        return 0;
    }


    public String getCmdValue() {
        return cmdValue;
    }

    public void setCmdValue(String cmdValue) {
        this.cmdValue = cmdValue;
    }

}
