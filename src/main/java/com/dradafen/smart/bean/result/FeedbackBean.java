/*
 * Carries one feedback entry as public fields with pass-through accessors and a toString. It
 * implements Serializable, and every field is a primitive or a String, so an instance can go
 * through Java serialization as it stands.
 */
package com.dradafen.smart.bean.result;

import java.io.Serializable;

public class FeedbackBean implements Serializable {
    public long createTime;
    public String feedbackContent;
    /**
     * feedbackId and feedbackStatus are ints that read 0 until set.
     */
    public int feedbackId;
    public int feedbackStatus;
    public String systemReply;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public int getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(int feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public String getSystemReply() {
        return systemReply;
    }

    public void setSystemReply(String systemReply) {
        this.systemReply = systemReply;
    }

    @Override
    public String toString() {
        // Quotes the two String fields, but a null one prints as the text null inside the quotes,
        // for example systemReply='null', which looks the same as the literal string null.
        return "FeedbackBean{" +
                "feedbackId=" + feedbackId +
                ", createTime=" + createTime +
                ", feedbackStatus=" + feedbackStatus +
                ", feedbackContent='" + feedbackContent + '\'' +
                ", systemReply='" + systemReply + '\'' +
                '}';
    }
}
