/*
 * Wraps the homes returned by the home list request; the list is null until a reply or caller sets
 * it.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * Reply of the home list request.
 */
public class HomeInfoResult {
    public List<HomeInfo> homeInfoList;

    public List<HomeInfo> getHomeInfoList() {
        return homeInfoList;
    }

    public void setHomeInfoList(List<HomeInfo> homeInfoList) {
        this.homeInfoList = homeInfoList;
    }
}
