/*
 * Holds one help question: its id, its title and, once the detail request has run, its HTML body.
 */
package com.dradafen.smart.bean.result;

/**
 * A help question; questionDetail is HTML and only filled by the detail request.
 */
public class QuestionInfo {
    public int questionId;
    public String questionTitle;
    public String questionDetail;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    /**
     * Null after the list request; check before rendering, as the HTML only arrives with the
     * detail request.
     */
    public String getQuestionDetail() {
        return questionDetail;
    }

    public void setQuestionDetail(String questionDetail) {
        this.questionDetail = questionDetail;
    }
}
