/*
 * Binds each feedback record to a list row with its timestamp, its text and a three-step status
 * indicator. The library adapter calls convert for each bound row with a recycled holder. convert
 * sets the two text fields first, then picks one of three fixed sets of text sizes and images from
 * the numeric status. One step is enlarged to 13sp while the other two get 11sp, and the images of
 * both connecting lines change with it, so each case sets all eight views.
 */
package com.dradafen.iot.view.my.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.smart.bean.result.FeedbackBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<FeedbackBean, BaseViewHolder> {

    /**
     * One formatter is shared by every row and uses the device's default locale and time zone;
     * binding happens on the UI thread, so rows never format at the same time.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public FeedbackAdapter(int layoutResId, List<FeedbackBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackBean item) {
        // getCreateTime is read as milliseconds since the epoch and printed with the pattern
        // above.
        helper.setText(R.id.item_time, mSimpleDateFormat.format(new Date(item.getCreateTime())))
            .setText(R.id.item_content, item.getFeedbackContent());
        // Status 0 enlarges the first step, 2 the second and 1 the third; both lines turn blue
        // only for 1, and only the left line for 2.
        switch (item.getFeedbackStatus()) {
        case 0:
            ((TextView)helper.getView(R.id.tv_state1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            ((TextView)helper.getView(R.id.tv_state2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            ((TextView)helper.getView(R.id.tv_state3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            helper.setImageResource(R.id.iv_state1, R.mipmap.ic_to_be_deal)
                .setImageResource(R.id.iv_state2, R.mipmap.ic_grey)
                .setImageResource(R.id.iv_state3, R.mipmap.ic_grey)
                .setImageResource(R.id.iv_line_left, R.mipmap.ic_line_grey)
                .setImageResource(R.id.iv_line_right, R.mipmap.ic_line_grey);
            break;
        case 1:
            ((TextView)helper.getView(R.id.tv_state1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            ((TextView)helper.getView(R.id.tv_state2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            ((TextView)helper.getView(R.id.tv_state3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            helper.setImageResource(R.id.iv_state1, R.mipmap.ic_blue_circle)
                .setImageResource(R.id.iv_state2, R.mipmap.ic_blue_circle)
                .setImageResource(R.id.iv_state3, R.mipmap.ic_dealed)
                .setImageResource(R.id.iv_line_left, R.mipmap.ic_line_blue)
                .setImageResource(R.id.iv_line_right, R.mipmap.ic_line_blue);
            break;
        case 2:
            ((TextView)helper.getView(R.id.tv_state1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            ((TextView)helper.getView(R.id.tv_state2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            ((TextView)helper.getView(R.id.tv_state3)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            helper.setImageResource(R.id.iv_state1, R.mipmap.ic_blue_circle)
                .setImageResource(R.id.iv_state2, R.mipmap.ic_dealing)
                .setImageResource(R.id.iv_state3, R.mipmap.ic_grey)
                .setImageResource(R.id.iv_line_left, R.mipmap.ic_line_blue)
                .setImageResource(R.id.iv_line_right, R.mipmap.ic_line_grey);
            break;
        default:
        }
    }
}
