/*
 * Shows the three swan lamp modes as rows, each with a title from a string resource and an off or
 * on image. The row at clickPosition gets its on image. setClickPosition moves the selection and
 * redraws every row.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:天鹅灯 模式adapter
 *
 */
public class SwanLampModeAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    /**
     * -1 matches no row, so every mode shows its off image.
     */
    private int clickPosition = -1;
    /**
     * res, resChecks and modeHints are parallel by index, and convert reads the image arrays at
     * the row's layout position, so they need at least as many entries as there are rows.
     */
    private int[] res =
            {R.mipmap.swan_mod_1_off,
            R.mipmap.swan_mod_2_off,
            R.mipmap.swan_mod_3_off};
    private int[] resChecks = {R.mipmap.swan_mod_1_on,
            R.mipmap.swan_mod_2_on,
            R.mipmap.swan_mod_3_on};
    /**
     * The strings are resolved through the App instance when the adapter is created, so they
     * follow the language in effect at that moment.
     */
    private String[] modeHints = new String[]{
            App.getApp().getString(R.string.menu_mode_3),
            App.getApp().getString(R.string.device_swan_lamp_mode_watch_pc),
            App.getApp().getString(R.string.device_swan_lamp_mode_night)};

    public SwanLampModeAdapter(int position) {
        super(R.layout.item_aroma_menu);
        clickPosition = position;
        List<ItemBean> list = new ArrayList<>();
        for (int i = 0; i < modeHints.length; i++) {
            ItemBean bean = new ItemBean(modeHints[i]);
            list.add(bean);
        }
        // Assigned after super, so the rows are exactly one per mode hint.
        this.mData = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        int layoutPosition = helper.getLayoutPosition();
        int resId = layoutPosition == clickPosition ? resChecks[layoutPosition] : res[layoutPosition];
        helper.setText(R.id.item_hint, item.itemTitle)
                .setImageResource(R.id.item_icon, resId);
    }

    /**
     * 设置选中item
     *
     * @param position position
     */
    public void setClickPosition(int position) {
        this.clickPosition = position;
        notifyDataSetChanged();
    }
}
