/*
 * Shows a fixed list of four aroma modes, each with a title from string resources and an icon
 * chosen by row position, and highlights at most one row. The constructor builds the items itself.
 * convert uses the row's on icon when the row matches clickPosition, and setClickPosition changes
 * the choice and redraws every row.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class AromaModeAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    /**
     * -1 matches no row, so nothing is highlighted; any other value is compared with layout
     * positions 0 to 3.
     */
    private int clickPosition = -1;
    private String[] modeHints;
    private int[] res = {R.mipmap.btn_mod_1_off,R.mipmap.btn_mod_2_off,R.mipmap.btn_mod_3_off,
            R.mipmap.btn_mod_4_off };

    private int[] resChecks = { R.mipmap.btn_mod_1_on,R.mipmap.btn_mod_2_on,R.mipmap.btn_mod_3_on,
            R.mipmap.btn_mod_4_on };

    public AromaModeAdapter(int clickPosition) {
        super(R.layout.item_aroma_menu);
        modeHints = new String[]{ App.getApp().getString(R.string.aroma_mode_1),
                App.getApp().getString(R.string.aroma_mode_2), App.getApp().getString(R.string.aroma_mode_3),
                App.getApp().getString(R.string.aroma_mode_4)};
        this.clickPosition = clickPosition;
        List<ItemBean> list = new ArrayList<>();
        for (int i = 0; i < modeHints.length; i++) {
            list.add(new ItemBean(modeHints[i]));
        }
        mData = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        int layoutPosition = helper.getLayoutPosition();
        // The row position indexes res and resChecks directly, so the list must keep exactly the
        // four items built in the constructor.
        int resId = res[layoutPosition];
        if (layoutPosition == clickPosition) {
            resId = resChecks[layoutPosition];
        }
        helper.setText(R.id.item_hint, item.itemTitle).setImageResource(R.id.item_icon, resId);
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        // A full refresh is used because both the previously highlighted row and the newly
        // highlighted row change.
        notifyDataSetChanged();
    }
}
