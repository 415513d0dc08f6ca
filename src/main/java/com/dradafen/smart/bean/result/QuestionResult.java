/*
 * Wraps the list of top help questions; the list is null until a reply or caller sets it.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * The top help questions.
 */
public class QuestionResult {
    public List<QuestionInfo> dataList;

    public List<QuestionInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<QuestionInfo> dataList) {
        this.dataList = dataList;
    }
}
