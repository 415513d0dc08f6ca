package com.dradafen.smart.bean.result;

/**
 * Switch statistics of a lamp: how often and how long it was on.
 */
public class LampUseModel {
    public int useNum;
    public int useTime;

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
