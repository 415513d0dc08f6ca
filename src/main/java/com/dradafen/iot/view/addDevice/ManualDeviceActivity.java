/*
 * Manual add screen. It shows product groups in a vertical list and the selected group's products
 * in a three-column grid, both built from ProductDataManager. Clicking a group marks it checked
 * and rebuilds the grid from that group's index. initVariables also calls loadProductList, and the
 * DATA_CHANGE_PRODUCT_DATA event rebuilds both lists from the reloaded data. Clicking a product
 * opens the BLE add screen or the Wi-Fi router screen, depending on the product's connection mode.
 * A long press always takes the Wi-Fi path with the AP add type, passing the pid and a QRInfo
 * built from PidManager.
 */
package com.dradafen.iot.view.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.pid.ProductData;
import com.dradafen.iot.manager.pid.ProductDataManager;
import com.dradafen.iot.manager.syconfig.model.QRInfo;
import com.dradafen.iot.task.ESPTouchConfigTask;
import com.dradafen.iot.view.adpter.ManualDeviceDataAdapter;
import com.dradafen.iot.view.adpter.ManualDeviceTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualDeviceActivity extends BaseAddDeviceActivity {
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private ManualDeviceDataAdapter dataAdapter;
    private ManualDeviceTypeAdapter typeAdapter;
    protected Unbinder unbinder;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_manual_device_list);
        ButterKnife.bind(this);
        setTitleBar("手动添加");
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // The event subscription and both adapters are set up before loadProductList, because the
        // DATA_CHANGE_PRODUCT_DATA handler needs a subscriber and both adapters to update.
        registerEventBus();
        initTypeList();
        initDataList();
        ProductDataManager.getInstance().loadProductList();
    }

    /**
     * 初始化数据列表
     */
    private void initDataList() {
        // The grid starts with group 0's products.
        dataAdapter = new ManualDeviceDataAdapter(getProductData(0));
        rvData.setLayoutManager(new GridLayoutManager(mContext, 3));
        dataAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Rows whose itemType is 1 span all three columns, and any other type takes one
                // cell. A header followed by four products lays out as a header row, a row of
                // three and a row of one.
                return dataAdapter.getData().get(position).itemType == 1 ? 3 : 1;
            }
        });
        ((SimpleItemAnimator) rvData.getItemAnimator()).setSupportsChangeAnimations(false);
        rvData.setAdapter(dataAdapter);
    }

    /**
     * 初始化类型
     */
    private void initTypeList() {
        typeAdapter = new ManualDeviceTypeAdapter(getProductGroupList());
        rvType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) rvType.getItemAnimator()).setSupportsChangeAnimations(false);
        rvType.setAdapter(typeAdapter);
    }

    @NonNull
    private List<ItemBean> getProductGroupList() {
        // Builds one ItemBean per group name, in the order the manager returns them; no groups
        // gives an empty list.
        List<ItemBean> beanList = new ArrayList<>();
        List<String> productGroupList = ProductDataManager.getInstance().getProductGroupList();
        for (String productGroup : productGroupList) {
            beanList.add(new ItemBean(productGroup));
        }
        return beanList;
    }

    @NonNull
    private List<ItemBean> getProductData(int position) {
        List<ItemBean> beanList = new ArrayList<>();
        ProductData.ProductDataBean productData = ProductDataManager.getInstance().getProductData(position);
        if (productData != null) {
            for (ProductData.ProductDataBean.ProductListBean productListBean : productData.getProductList()) {
                if (productListBean.isShowProduct()) {
                    beanList.add(new ItemBean(productListBean.getProductShowName()));
                }
                for (ProductData.ProductDataBean.ProductListBean.ProductBean productBean : productListBean.getSubList()) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.pid = productBean.getPid();
                    itemBean.itemTitle = productBean.getProductShowName();
                    // itemHint carries the product icon for the cell.
                    itemBean.itemHint = productBean.getProductIcon();
                    // Only these product cells get a pid here; the click handlers skip items whose
                    // pid is null.
                    itemBean.itemType = 2;
                    beanList.add(itemBean);
                }
            }
        }

        return beanList;
    }

    /**
     * 初始化监听事件
     */
    @Override
    protected void initListener() {
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the group first, then replaces the grid with the products at the same
                // index.
                typeAdapter.setCheck(position);
                dataAdapter.setNewData(getProductData(position));
            }
        });
        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String pid = dataAdapter.getData().get(position).pid;
                if (pid == null) return;
                // Only the mode "ble" opens the BLE screen; a null or any other mode takes the
                // manual Wi-Fi path.
                String connectMode = ProductDataManager.getInstance().getProductConnectionMode(pid);
                if (connectMode != null && connectMode.equals("ble")) {
                    startActivity(AddBleDeviceActivity.class);
                } else {
                    startWifiAdd(pid, ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_MENUAL);
                }
            }
        });
        dataAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                String pid = dataAdapter.getData().get(position).pid;
                // Returning false for a null pid leaves the long press unconsumed.
                if (pid == null) return false;
                startWifiAdd(pid, ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_MENUAL_AP);
                return true;
            }
        });
    }

    /**
     * Sends the add type and pid under the keys BaseAddDeviceActivity reads. It also sends a
     * QRInfo under its simple class name, "QRInfo", filled from PidManager's brand, type and
     * subtype for the pid.
     */
    private void startWifiAdd(String pid, int addWifiDeviceTypeMenual) {
        Intent intent = new Intent(mContext, AddWifiDeviceRouterActivity.class);
        intent.putExtra(BaseAddDeviceActivity.ADD_WIFI_DEVICE_TYPE, addWifiDeviceTypeMenual);
        intent.putExtra(PID, pid);
        QRInfo info = new QRInfo();
        info.setM(PidManager.getInstance().getBrandType(pid).getName());
        info.setTYPE(PidManager.getInstance().getProductTypeStringNo0x(pid));
        info.setSUBTYPE(PidManager.getInstance().getSubTypeStringNo0x(pid));
        LogUtil.i(TAG,"QRInfo="+info);
        intent.putExtra(QRInfo.class.getSimpleName(), info);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg event) {
        switch (event) {
            case DATA_CHANGE_PRODUCT_DATA:
                // The checked group is kept across the reload so the grid stays on the group the
                // user picked; a position past the end of the new list falls back to group 0.
                int position = typeAdapter.getCheckPosition();
                if (position >= ProductDataManager.getInstance().getProductGroupList().size()) {
                    position = 0;
                    typeAdapter.setCheck(position);
                }
                // Both lists are rebuilt from the reloaded data: the grid with the kept or reset
                // index, then the group names.
                dataAdapter.setNewData(getProductData(position));
                typeAdapter.setNewData(getProductGroupList());
                break;
        }
    }


}
