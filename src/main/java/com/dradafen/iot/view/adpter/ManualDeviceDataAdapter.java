package com.dradafen.iot.view.adpter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.resource.IconManager;

import java.util.List;

/**
 * Product grid of the manual add page: subgroup titles (itemType 1, a whole row) and products
 * (itemType 2: name, and the product icon from its URL in itemHint, or the local icon of its pid).
 */
public class ManualDeviceDataAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public static final int TYPE_TITLE = ItemBean.ITEM_TITLE;
    public static final int TYPE_PRODUCT = 2;

    public ManualDeviceDataAdapter(List<ItemBean> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<ItemBean>() {
            @Override
            protected int getItemType(ItemBean itemBean) {
                return itemBean.itemType == TYPE_TITLE ? TYPE_TITLE : TYPE_PRODUCT;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_TITLE, R.layout.item_manual_device_title)
                .registerItemType(TYPE_PRODUCT, R.layout.item_manual_device_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setText(R.id.item_title, item.itemTitle);
        if (helper.getItemViewType() != TYPE_PRODUCT) {
            return;
        }
        ImageView icon = helper.getView(R.id.item_icon);
        int localIcon = IconManager.getDeviceIcon(item.pid);
        if (TextUtils.isEmpty(item.itemHint)) {
            icon.setImageResource(localIcon);
            return;
        }
        // Glide.with throws when the host is gone; the row then keeps the local icon.
        try {
            Glide.with(icon).load(item.itemHint)
                    .apply(new RequestOptions().placeholder(localIcon).error(localIcon))
                    .into(icon);
        } catch (Exception e) {
            icon.setImageResource(localIcon);
        }
    }
}
