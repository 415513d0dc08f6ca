/*
 * Shows light modes as menu rows, each with an icon and a title, and only the row at clickPosition
 * shows its checked icon. The rows are either four built-in modes or a list the caller supplies,
 * and setClickPosition moves the highlight and rebinds every row.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    /**
     * The three arrays are parallel, so index i pairs a normal icon, a checked icon and a hint,
     * and the loop builds four items. Field initialisers run before this body, so the arrays are
     * filled by now, and App must already be initialised.
     */
    public MenuAdapter(int clickPosition) {
        super(R.layout.item_menu);
        this.clickPosition = clickPosition;
        List<ItemBean> data = new ArrayList<>();
        for (int i = 0; i < modeHints.length; i++) {
            data.add(new ItemBean(res[i], resChecks[i], modeHints[i]));
        }
        mData = data;
    }

    public MenuAdapter(int clickPosition, List<ItemBean> data) {
        super(R.layout.item_menu);
        this.clickPosition = clickPosition;
        mData = data;
    }

    private int[] res = {R.mipmap.ic_toplight_mode_read_nromal, R.mipmap.ic_toplight_mode_cinema_nromal, R.mipmap.ic_toplight_mode_warm_nromal, R.mipmap.ic_toplight_mode_night_nromal};
    private int[] resChecks = {R.mipmap.ic_toplight_mode_read, R.mipmap.ic_toplight_mode_cinema, R.mipmap.ic_toplight_mode_warm, R.mipmap.ic_toplight_mode_night};
    private String[] modeHints = {App.getApp().getString(R.string.menu_mode_3), App.getApp().getString(R.string.menu_mode_4), App.getApp().getString(R.string.menu_mode_5), App.getApp().getString(R.string.menu_mode_6)};
    /**
     * Both constructors replace this -1 default. A value of -1 matches no layout position, so no
     * row would be highlighted.
     */
    private int clickPosition = -1;

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        // The bound row's layout position is compared with clickPosition, so the highlight follows
        // the row's place in the list, not the item itself.
        int position = helper.getLayoutPosition();
        int res = position == clickPosition ? item.itemIconCheck : item.itemIcon;
        helper.setText(R.id.item_hint, item.itemTitle)
                .setImageResource(R.id.item_icon, res);
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

}
