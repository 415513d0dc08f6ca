package com.dradafen.smart.bean.result;

/**
 * Body of a "messageNotice" push: a new message arrived.
 */
public class MessageNotice {
    public int isCheck;
    public int msgType;

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
