/*
 * Fills each row of the given layout from a QuestionInfo by writing the question's title into its
 * item_title view; the rows set up no click handling of their own.
 */
package com.dradafen.iot.view.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.smart.bean.result.QuestionInfo;

import java.util.List;

/**
 * Top questions of the help centre; a row shows the question title.
 */
public class QuestionAdapter extends BaseQuickAdapter<QuestionInfo, BaseViewHolder> {

    public QuestionAdapter(int layoutResId, List<QuestionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionInfo item) {
        helper.setText(R.id.item_title, item.getQuestionTitle());
    }
}
