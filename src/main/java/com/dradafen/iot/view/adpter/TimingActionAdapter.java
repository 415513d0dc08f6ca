package com.dradafen.iot.view.adpter;

import android.os.Handler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Actions a schedule runs when it switches on or off (from the device manifest). With action type
 * 1 the actions are modes of one "onoff" command, so only one can be checked; otherwise any
 * number can. The positions passed in are the ones checked at start.
 */
public class TimingActionAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    private final Handler mHandler;
    private final List<Integer> checkedPositions = new ArrayList<>();
    private final int actionType;

    public TimingActionAdapter(Handler handler, List<ItemBean> data, List<Integer> selectPositions, int actionType) {
        super(R.layout.item_cmd, data);
        this.mHandler = handler;
        this.actionType = actionType;
        if (selectPositions != null) {
            for (Integer position : selectPositions) {
                if (!checkedPositions.contains(position)) {
                    checkedPositions.add(position);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        boolean checked = checkedPositions.contains(helper.getLayoutPosition());
        helper.setText(R.id.item_name, item.itemTitle)
                .setImageResource(R.id.item_select, checked ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
    }

    /** Toggles the action at position (single choice for action type 1). */
    public void onCheckChangedPosition(int position) {
        Integer key = position;
        if (checkedPositions.contains(key)) {
            checkedPositions.remove(key);
        } else {
            if (actionType == 1) {
                checkedPositions.clear();
            }
            checkedPositions.add(key);
        }
        // Posted, because the click arrives while the RecyclerView may still be laying out.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /** The checked positions in ascending order. */
    public List<Integer> getCheckedPositions() {
        List<Integer> list = new ArrayList<>(checkedPositions);
        Collections.sort(list);
        return list;
    }
}
