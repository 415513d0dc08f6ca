/*
 * Wraps help entries about third-party services. Each nested entry pairs a questionId with a title
 * and, unlike QuestionInfo, has no detail field.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * Help entries about third-party services.
 */
public class ThirdServiceResult {
    public List<ThirdServiceBean> dataList;

    public List<ThirdServiceBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ThirdServiceBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * A plain holder; both fields read as 0 or null when a reply omits them.
     */
    public static class ThirdServiceBean {
        public int questionId;
        public String title;

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
