/*
 * Binds DeviceBean rows into a layout chosen by the caller, which must contain item_title,
 * item_hint and item_icon. The product name and icon come from the SDK device manifest looked up
 * by each item's pid. cleanData empties the list in place and refreshes.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.DeviceBean;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;

import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    public DeviceAdapter(int layoutResId, List<DeviceBean> managerBeans) {
        super(layoutResId, managerBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {

        String pid = item.devicePid;
        // The manifest is looked up on every bind. getDeviceProductName yields a string resource
        // id, which is resolved through the app's resources.
        BaseDeviceManifest baseDeviceManifest = SYSdk.getResourceManager().getDeviceManifest(pid);
        String deviceProductName = App.getApp().getResources().getString(baseDeviceManifest.getDeviceConfig().getDeviceProductName(item.devicePid));
        int icon  = baseDeviceManifest.getDeviceConfig().getDeviceIcon(item.devicePid);

         // item_title is always blanked, so only the hint carries the product name.
         helper.setText(R.id.item_title, "")
                .setText(R.id.item_hint, deviceProductName)
                .setImageResource(R.id.item_icon, icon);
    }

    /**
     * This empties the list the adapter holds rather than replacing it, then redraws.
     */
    public void cleanData() {
        getData().clear();
        notifyDataSetChanged();
    }



}
