package com.dradafen.iot.view.device.settings.timezone;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;

import java.util.List;

/**
 * Rows of the daylight-saving period (start, end, offset). The arrow is shown only to an admin,
 * who may edit the rows.
 */
public class DateTimeAdapter extends BaseQuickAdapter<DateTimeBean, BaseViewHolder> {

    private boolean isAdmin;

    public DateTimeAdapter(int layoutResId, List<DateTimeBean> data, boolean isAdmin) {
        super(layoutResId, data);
        this.isAdmin = isAdmin;
    }

    @Override
    protected void convert(BaseViewHolder helper, DateTimeBean item) {
        helper.setText(R.id.item_title, item.getTitle());
        if (TextUtils.isEmpty(item.getContent())) {
            helper.setText(R.id.item_content, R.string.common_clock_page_un_set);
        } else {
            helper.setText(R.id.item_content, item.getContent());
        }
        helper.setVisible(R.id.item_next, isAdmin);
    }
}
