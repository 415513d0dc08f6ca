/*
 * Shows scanned Wi-Fi networks, one row per GTScanResult, each with its SSID and a signal icon
 * chosen from its level. getWifiSignalLevel turns the level into one of four bar images, and
 * cleanData empties the adapter's list.
 */
package com.dradafen.iot.view.adpter;

import android.net.wifi.WifiManager;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.scan.GTScanResult;

import java.util.List;

/**
 * <p>
 * 路由选择
 * </p>

 */
public class RouterAdapter extends BaseQuickAdapter<GTScanResult, BaseViewHolder> {


    public RouterAdapter(@LayoutRes int layoutResId, @Nullable List<GTScanResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GTScanResult item) {
        helper.setText(R.id.tv_wifi, item.ssid)
                .setImageResource(R.id.iv_wifi, getWifiSignalLevel(item.level));
    }

    public void cleanData() {
        // getData returns the adapter's own backing list, so clearing it removes every row, and
        // the notify call then redraws the empty list.
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * 计算信号强度显示的格数
     *
     * @param strength 信号强度
     * @return 对应格数的图标资源
     */
    @DrawableRes
    public int getWifiSignalLevel(int strength) {
        //计算信号强度显示的格数返回值
        int level = WifiManager.calculateSignalLevel(strength, 5);
        //根据计算的返回值设置不同的图
        switch (level) {
            // WifiManager.calculateSignalLevel with 5 levels yields 0 to 4. Levels 0 and 1 share
            // the one-bar icon, so the weakest two levels look the same.
            case 0:
                return R.mipmap.ic_wifi_1;
            case 1:
                return R.mipmap.ic_wifi_1;
            case 2:
                return R.mipmap.ic_wifi_2;
            case 3:
                return R.mipmap.ic_wifi_3;
            case 4:
                return R.mipmap.ic_wifi_4;
            // Any other value also gets four bars, the same as level 4.
            default:
                return R.mipmap.ic_wifi_4;
        }
    }
}
