/*
 * Holds one generic list row whose public fields carry icons, text, flags, ids and any model
 * object. Only the constructors taking a title alone, an icon and title (with or without a sort
 * number), or a title and hint set itemType. The rest leave it at 0, which matches neither
 * ITEM_TITLE nor ITEM_CONTENT. toString lists most fields for logging but leaves out pidList,
 * sortNum and model.
 */
package com.dradafen.iot.data.bean;

public class ItemBean {
    public int itemIcon,itemIconCheck;
    public String itemTitle,itemHint,itemHint2,pid,pidList;
    public boolean itemCheck,itemEnable,itemVisible;
    public int id,itemType,sortNum;
    public Object model;

    public static final int ITEM_TITLE=1;
    public static final int ITEM_CONTENT=2;

    public ItemBean(){}

    public ItemBean(int icon){
        itemIcon=icon;
    }
    public ItemBean(String title){
        itemTitle=title;
        itemType=ITEM_TITLE;
    }
    public ItemBean(int icon,String title){
        itemIcon=icon;
        itemTitle=title;
        itemType=ITEM_CONTENT;
    }
    /**
     * The third int becomes sortNum here, while in the (int, int, int) constructor it becomes id.
     */
    public ItemBean(int icon,String title,int i){
        itemIcon=icon;
        itemTitle=title;
        itemType=ITEM_CONTENT;
        sortNum=i;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public ItemBean(String title,String hint){
        itemTitle=title;
        itemHint=hint;
        itemType=ITEM_CONTENT;
    }

    /**
     * Sets the checked flag but leaves itemType at 0.
     */
    public ItemBean(String title,boolean check){
        itemTitle=title;
        itemCheck=check;
    }

    /**
     * The second icon is stored as the checked-state icon and the third argument as id.
     */
    public ItemBean(int icon,int icon2,int i){
        itemIcon=icon;
        itemIconCheck=icon2;
        id=i;
    }
    public ItemBean(int icon, int icon2, String title){
        itemIcon=icon;
        itemIconCheck=icon2;
        itemTitle=title;
    }

    @Override
    public String toString() {
        return "ItemBean{" +
                "itemIcon=" + itemIcon +
                ", itemIconCheck=" + itemIconCheck +
                ", itemTitle='" + itemTitle + '\'' +
                ", itemHint='" + itemHint + '\'' +
                ", itemHint2='" + itemHint2 + '\'' +
                ", itemCheck=" + itemCheck +
                ", itemEnable=" + itemEnable +
                ", itemVisible=" + itemVisible +
                ", id=" + id +
                ", itemType=" + itemType +
                ", pid='" + pid + '\'' +
                '}';
    }
}
