/*
 * Carries the user's unread message count and a message ignore status code; both are ints, so a
 * reply omitting them reads as 0.
 */
package com.dradafen.smart.bean.result;

/**
 * Message counters of the user.
 */
public class MessageInfoResult {
    public int unReadMessageNum;
    public int messageIgnoreStatus;

    public int getUnReadMessageNum() {
        return unReadMessageNum;
    }

    public void setUnReadMessageNum(int unReadMessageNum) {
        this.unReadMessageNum = unReadMessageNum;
    }

    public int getMessageIgnoreStatus() {
        return messageIgnoreStatus;
    }

    public void setMessageIgnoreStatus(int messageIgnoreStatus) {
        this.messageIgnoreStatus = messageIgnoreStatus;
    }
}
