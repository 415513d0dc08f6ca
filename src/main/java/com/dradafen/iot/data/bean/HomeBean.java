/*
 * Row model for a multi-type list adapter. getItemType returns the type given to the constructor,
 * and the adapter uses it to pick the title or home layout for each row. content, type,
 * homeCurrent and homeModel are set at construction, and only content and hint can change
 * afterwards.
 */
package com.dradafen.iot.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dradafen.smart.manager.model.HomeModel;

/**
 * A row of the home lists: type 0 is a section title (no home), type 1 a home; homeCurrent is 1
 * for the current home.
 */
public class HomeBean implements MultiItemEntity {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_HOME = 1;

    private String content;
    private String hint;
    private int type;
    private int homeCurrent;
    private HomeModel homeModel;

    public HomeBean(String content, int type, int homeCurrent, HomeModel homeModel) {
        this.content = content;
        this.type = type;
        this.homeCurrent = homeCurrent;
        this.homeModel = homeModel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * hint is not a constructor argument, so it stays null until setHint is called.
     */
    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getType() {
        return type;
    }

    public int getHomeCurrent() {
        return homeCurrent;
    }

    public HomeModel getHomeModel() {
        return homeModel;
    }

    /**
     * Required by MultiItemEntity; returning type keeps the adapter's view type equal to getType.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
