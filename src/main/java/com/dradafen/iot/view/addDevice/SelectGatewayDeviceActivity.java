/*
 * Lets the user pick one of the gateways they administer. Items are built from AppHelper's gateway
 * list, with offline ones disabled, and a tip shows when none of them is online. Tapping an
 * enabled item checks it in the adapter and sets the next button's state from the checked
 * position. Next marks mAddDeviceParams for gateway configuration, stores the checked gateway id
 * and starts the recovery activity with those params.
 */
package com.dradafen.iot.view.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.ScreenUtils;
import com.dradafen.iot.R;
import com.dradafen.iot.common.LinearBottomItemDecoration;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.view.addDevice.config.AddWifiDeviceRecoveryActivity;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;
import com.dradafen.iot.view.addDevice.type.ScanQRCodeActivity;
import com.dradafen.iot.view.adpter.Gateway2Adapter;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class SelectGatewayDeviceActivity extends BaseAddDeviceActivity {

    /**
     * Sent as the "TYPE" extra when leaving for the QR scan screen.
     */
    public static final int TYPE_SCAN_ALL = 1;

    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    Gateway2Adapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_gateway);
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBarWithoutBackListener(getString(R.string.add_device_select_gateway));
    }

    @Override
    protected void initVariables() {
        mAdapter = new Gateway2Adapter(getItemBeans());
        rvDevice.addItemDecoration(new LinearBottomItemDecoration(ScreenUtils.dp2px(this, 15.0F)));
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        rvDevice.setAdapter(mAdapter);

        // Worked out once here, so it does not follow gateways going on or offline while the page
        // is open.
        tvTip.setVisibility(isAllOffline() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on disabled, offline items are ignored, leaving the check and the button as
                // they were.
                if (mAdapter.getData().get(position).itemEnable) {
                    mAdapter.setCheck(position);
                    // Next is enabled only while the adapter reports a checked position; -1 means
                    // none.
                    btNext.setEnabled(!(mAdapter.getCheckPosition() == -1));
                }
            }
        });
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // Nothing checked yet, for example before any item was tapped, so the click does
                // nothing.
                if (mAdapter.getCheckPosition() == -1) {
                    return;
                } else {
                    Intent intent = new Intent(mContext, AddWifiDeviceRecoveryActivity.class);
                    // The params travel as the "AddDeviceParams" extra; this page stays open
                    // underneath the next one.
                    mAddDeviceParams.setGatewayConfigBleDevice(true);
                    mAddDeviceParams.setSelectGatewayId(mAdapter.getCheckDeviceId());
                    intent.putExtra("AddDeviceParams", mAddDeviceParams);
                    startActivity(intent);
                }
                break;
            case R.id.tb_back:
                // Opens the QR scan screen with TYPE_SCAN_ALL and finishes this page, so back does
                // not return here.
                Intent intent = new Intent(mContext, ScanQRCodeActivity.class);
                intent.putExtra("TYPE", TYPE_SCAN_ALL);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Adds one item per administered gateway in the order AppHelper returns them and skips the
     * rest. The item id is the device id, the hint is the room name, and itemEnable copies
     * isOnline, so offline gateways show but cannot be checked.
     */
    private List<ItemBean> getItemBeans() {
        List<DeviceModel> list = AppHelper.getGatewayDevices();
        List<ItemBean> itemBeanList = new ArrayList<>();
        for (DeviceModel deviceModel : list) {
            if (!deviceModel.isAdmin()) continue;
            ItemBean itemBean = new ItemBean();
            itemBean.id = deviceModel.getDeviceId();
            itemBean.itemIcon = IconManager.getDeviceIcon(deviceModel.getProductId());
            itemBean.itemTitle = deviceModel.getDeviceName();
            itemBean.itemHint = deviceModel.getRoomName();
            itemBean.itemEnable = deviceModel.isOnline();
            itemBeanList.add(itemBean);
        }
        return itemBeanList;
    }

    /**
     * This checks only the gateways the user administers, the same ones shown in the list.
     * An empty list counts as all offline, so the tip is shown.
     */
    private boolean isAllOffline() {
        List<DeviceModel> list = AppHelper.getGatewayDevices();
        for (DeviceModel deviceModel : list) {
            if (!deviceModel.isAdmin()) continue;
            if (AppHelper.isDeviceOnLine(deviceModel)) return false;
        }
        return true;
    }

}
