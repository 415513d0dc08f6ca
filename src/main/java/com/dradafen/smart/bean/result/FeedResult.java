/*
 * Wraps a list of FeedbackBean entries; the getter and setter share one list reference, which
 * stays null until set.
 */
package com.dradafen.smart.bean.result;

import java.io.Serializable;
import java.util.List;

public class FeedResult implements Serializable {
    public List<FeedbackBean> feedbackDataList;

    public List<FeedbackBean> getFeedbackDataList() {
        return feedbackDataList;
    }

    public void setFeedbackDataList(List<FeedbackBean> feedbackDataList) {
        this.feedbackDataList = feedbackDataList;
    }
}
