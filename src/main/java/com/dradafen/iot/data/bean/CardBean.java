/*
 * Holds one card of a device list. cardType chooses the card layout, and the content is a
 * DeviceModel, a GroupModel, or a name and hint for titles. The no-argument constructor makes a
 * manager card and the name-and-hint constructor a title card; the others take the type from the
 * caller.
 */
package com.dradafen.iot.data.bean;

import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;

public class CardBean {
    public int cardType;
    public DeviceModel deviceModel;
    public GroupModel mGroupModel;
    public String cardName;
    public String cardHint;
    public boolean cardCheck;

    public CardBean(){
        this.cardType=CARD_MANAGER;
    }

    public CardBean(int cardType){
        this.cardType=cardType;
    }

    public CardBean(String name,String hint){
        cardName=name;
        cardHint=hint;
        this.cardType=CARD_TITLE;
    }

    public CardBean(DeviceModel deviceModel, int cardType){
        this.deviceModel=deviceModel;
        this.cardType=cardType;
    }

    public CardBean(GroupModel groupModel, int cardType){
        this.mGroupModel=groupModel;
        this.cardType=cardType;
    }
    /**
     * The six types are numbered 0 to 5; the model constructors accept any int, so callers should
     * pass one of these.
     */
    public static final int CARD_NORMAL=0;//正常设备列宽1
    public static final int CARD_MANAGER=1;//管理页面设备
    public static final int CARD_TITLE=2;//管理页面标题
    public static final int CARD_STRIP=3;//满宽设备
    public static final int CARD_IMG=4;//图片设备
    public static final int CARD_ADD=5;//设备添加

}
