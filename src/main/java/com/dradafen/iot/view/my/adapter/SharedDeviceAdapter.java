/*
 * Binds each shared device to a row showing its name, its room, its share count and a circular
 * icon that Glide loads from the device's icon source.
 */
package com.dradafen.iot.view.my.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.smart.bean.result.SharedDevice;

import java.util.List;

public class SharedDeviceAdapter extends BaseQuickAdapter<SharedDevice, BaseViewHolder> {

    public SharedDeviceAdapter(int layoutResId, List<SharedDevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharedDevice item) {
        helper.setText(R.id.item_title,item.getDeviceName());
        helper.setText(R.id.item_room,item.getRoomName());
        // The count is joined directly to a localized suffix with no space added, so a count of 3
        // becomes "3" followed by that string.
        helper.setText(R.id.item_num,item.getDeviceShareNumber()+ App.getApp().getString(R.string.shared_page_person));
        ImageView view = helper.getView(R.id.item_icon);
        try {
            // Glide.with(view) ties the request to the lifecycle of the view's host; any exception
            // while starting the load is printed, and the row keeps the text fields already set.
            Glide.with(view).load(item.getDeviceIcon()).apply(RequestOptions.circleCropTransform()).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
