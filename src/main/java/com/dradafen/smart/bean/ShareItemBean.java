package com.dradafen.smart.bean;

/**
 * Identifies one device share: the user it was shared with and the share record id.
 */
public class ShareItemBean {
    public int userId;
    public int nudId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getNudId() {
        return nudId;
    }

    public void setNudId(int nudId) {
        this.nudId = nudId;
    }
}
