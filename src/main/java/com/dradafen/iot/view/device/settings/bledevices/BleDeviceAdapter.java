/*
 * Fills each row with a BLE device's name, address and product icon, resolving the icon through
 * the SDK's device manifest for the product id.
 */
package com.dradafen.iot.view.device.settings.bledevices;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.bean.result.BleDeviceBean;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;

import java.util.List;

/**
 * BLE devices bound to a gateway: product icon, device name and MAC address.
 */
public class BleDeviceAdapter extends BaseQuickAdapter<BleDeviceBean, BaseViewHolder> {

    public BleDeviceAdapter(int layoutResId, List<BleDeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BleDeviceBean item) {
        // A null name or address shows as empty text instead of reaching setText as null.
        helper.setText(R.id.item_title, item.getDeviceName() == null ? "" : item.getDeviceName())
                .setText(R.id.item_hint, item.getDeviceAddress() == null ? "" : item.getDeviceAddress());
        // 0 means no icon was found. With a null product id the manifest lookup is skipped, icon
        // stays 0 and the row falls back to R.mipmap.ic_icon; the same fallback applies when the
        // manifest exists but returns 0.
        int icon = 0;
        BaseDeviceManifest manifest = item.getProductId() == null ? null : SYSdk.getResourceManager().getDeviceManifest(item.getProductId());
        if (manifest != null) {
            icon = manifest.getDeviceConfig().getDeviceIcon(item.getProductId());
        }
        helper.setImageResource(R.id.item_icon, icon != 0 ? icon : R.mipmap.ic_icon);
    }
}
