/*
 * Holds one user message as received: ids, type, deal status, title, content, image and creation
 * time. messageId is boxed and may be null when absent, while the primitive fields read as 0, so a
 * dealStatus of 0 also covers a reply that left the field out.
 */
package com.dradafen.smart.bean.result;

/**
 * A user message. Types 1 and 3 are invitations that can be accepted or refused; dealStatus 0
 * undecided, 1 accepted, 2 refused, 4 expired.
 */
public class MessageInfo {
    public Integer messageId;
    /**
     * Home the message is about.
     */
    public int hid;
    public int msgType;
    public int dealStatus;
    public String title;
    public String content;
    public String img;
    public long createTime;

    /**
     * May return null; unbox only after a null check.
     */
    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    /**
     * Reads the home id; the accessor pair is spelled getHId and setHId while the field is hid.
     */
    public int getHId() {
        return hid;
    }

    public void setHId(int hid) {
        this.hid = hid;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Decisions apply to the invitation types 1 and 3; for other types this value is read as
     * received.
     */
    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
