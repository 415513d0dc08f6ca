package com.dradafen.iot.view.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.RoomNameBean;

import java.util.List;

/**
 * Preset rooms offered when a home is created. A tap on item_content (reported as a child click)
 * toggles the room; selected rooms are drawn in the selected state.
 */
public class RoomSelectAdapter extends BaseQuickAdapter<RoomNameBean, BaseViewHolder> {

    public RoomSelectAdapter(int layoutResId, List<RoomNameBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomNameBean item) {
        View content = helper.getView(R.id.item_content);
        if (content instanceof TextView) {
            ((TextView) content).setText(item.getRoomName());
        }
        content.setSelected(item.isSelected());
        content.setAlpha(item.isSelected() ? 1f : 0.5f);
        helper.addOnClickListener(R.id.item_content);
    }
}
