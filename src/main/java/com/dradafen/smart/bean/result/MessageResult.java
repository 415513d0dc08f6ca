/*
 * One page of user messages plus the total page count; a caller can compare its page index with
 * totalPage to know whether more pages remain.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * One page of user messages.
 */
public class MessageResult {
    public int totalPage;
    public List<MessageInfo> messageList;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<MessageInfo> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageInfo> messageList) {
        this.messageList = messageList;
    }
}
