package com.dradafen.iot.data.bean;

/**
 * A recommended automation card: background picture, title and the recommend type passed to the
 * editor; time and repeat texts are optional.
 */
public class RecommendBean {

    public int itemBackground;
    public String itemTitle;
    public int itemType;
    public String itemTime;
    public String itemRepeat;

    public RecommendBean(int itemBackground, String itemTitle, int itemType) {
        this.itemBackground = itemBackground;
        this.itemTitle = itemTitle;
        this.itemType = itemType;
    }
}
