/*
 * Describes one user a device is shared with: the user id, the share record id nudId, the user's
 * name and account, and when the share was made. nudId and userId match the two fields of
 * ShareItemBean.
 */
package com.dradafen.smart.bean.result;

/**
 * A user a device is shared with.
 */
public class ShareInfo {
    public int userId;
    /**
     * Identifies the share record itself, not the user, so two shares of the same user differ
     * here.
     */
    public int nudId;
    public String userName;
    public String userAccount;
    public long createTime;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
