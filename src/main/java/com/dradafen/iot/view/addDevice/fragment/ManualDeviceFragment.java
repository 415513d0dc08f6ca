/*
 * Shows a two-pane product picker for adding a device by hand: a vertical list of top-level
 * product groups and a three-column grid of models for the checked group. The product tree lives
 * in mProductItemBeans, which is filled first from the SDK's cached list and then replaced by the
 * remote product list. Both adapters are rebuilt from that tree. Tapping a group swaps the grid
 * contents, and tapping a model builds AddDeviceParams and opens a pairing screen chosen by
 * connection mode, gateway count and pid. initView must bind the RecyclerViews before
 * initVariables creates the adapters, and initListener needs both adapters to exist.
 */
package com.dradafen.iot.view.addDevice.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.ui.dialog.WifiDisableDialog;
import com.dradafen.iot.view.addDevice.SelectGatewayDeviceActivity;
import com.dradafen.iot.view.addDevice.config.AddBleDeviceActivity;
import com.dradafen.iot.view.addDevice.config.AddMusicDeviceRecoveryActivity;
import com.dradafen.iot.view.addDevice.config.AddWifiDeviceRouterActivity;
import com.dradafen.iot.view.addDevice.mesh.ScanMeshDeviceActivity;
import com.dradafen.iot.view.addDevice.params.AddDeviceParams;
import com.dradafen.iot.view.adpter.ManualDeviceDataAdapter;
import com.dradafen.iot.view.adpter.ManualDeviceTypeAdapter;
import com.dradafen.iot.view.base.BaseActionFragment;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.iot.manager.pid.BrandType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualDeviceFragment extends BaseActionFragment {
    /**
     * Holds the binding returned by ButterKnife.bind; its unbind nulls rvType and rvData again.
     */
    protected Unbinder unbinder;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    /**
     * Each entry is a top-level group whose sub-list holds sections, whose own sub-lists hold
     * models; an entry's index equals its row position in the type list.
     */
    private List<ProductItemBean> mProductItemBeans = new ArrayList<>();

    private ManualDeviceTypeAdapter typeAdapter;
    private ManualDeviceDataAdapter dataAdapter;

    /**
     * Kept so the Wi-Fi-enabled event can dismiss the prompt; stays null until a tap finds Wi-Fi
     * off.
     */
    private WifiDisableDialog wifiDisableDialog = null;

    public ManualDeviceFragment() {
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without attaching, so the container only supplies layout parameters.
        root = inflater.inflate(R.layout.fragment_manual_device_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {
        // Registered before any data loads so later DATA_CHANGE_PRODUCT_DATA and Wi-Fi events
        // reach onEventMainThread.
        registerEventBus();

        mProductItemBeans.clear();
        // The cached list fills the screen at once, while the remote request below is still
        // running.
        mProductItemBeans.addAll(SYSdk.getResourceManager().getCachedProductList());

        // Both adapters are built from the cached list loaded above, so these calls must follow
        // it.
        initTypeList();
        initDataList();

        SYSdk.getResourceManager().getProductList(new ResultCallBack<List<ProductItemBean>>() {
            @Override
            public void onSuccess(List<ProductItemBean> itemBeans) {
                mProductItemBeans.clear();
                mProductItemBeans.addAll(itemBeans);


                // Read the checked group before the type list is replaced, so the model list is
                // rebuilt for the group the user had selected. A position past the end of the new
                // mProductItemBeans falls back to group 0.
                int checkPosition = typeAdapter.getCheckPosition();
                if (checkPosition >= mProductItemBeans.size()) {
                    checkPosition = 0;
                    typeAdapter.setCheck(checkPosition);
                }
                // The grid is rebuilt from the new tree at the kept index before the group titles
                // are replaced.
                dataAdapter.setNewData(getProductData(checkPosition));
                typeAdapter.setNewData(getProductGroupItemList());

            }

            // Errors are ignored and the cached list stays on screen.
            @Override
            public void onError(String code, String errorMsg) {
            }
        });

    }

    private void initDataList() {
        // The grid starts on group 0; with an empty tree it starts empty.
        dataAdapter = new ManualDeviceDataAdapter(getProductData(0));
        rvData.setLayoutManager(new GridLayoutManager(mContext, 3));
        final BaseQuickAdapter.SpanSizeLookup spanSizeLookup = new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager manager, int position) {
                // An item with itemType 1 fills all three columns of its row, while the model
                // items built by getProductData (itemType 2) take one column each, so three fit
                // per row.
                return dataAdapter.getData().get(position).itemType == 1 ? 3 : 1;
            }
        };
        dataAdapter.setSpanSizeLookup(spanSizeLookup);
        ((SimpleItemAnimator) rvData.getItemAnimator()).setSupportsChangeAnimations(false);
        rvData.setAdapter(dataAdapter);
    }

    private void initTypeList() {
        // One row per top-level group, in mProductItemBeans order.
        typeAdapter = new ManualDeviceTypeAdapter(getProductGroupItemList());
        rvType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) rvType.getItemAnimator()).setSupportsChangeAnimations(false);
        rvType.setAdapter(typeAdapter);

    }

    /****
     * 设备分组
     **/
    @NonNull
    private List<ItemBean> getProductGroupItemList() {
        // Wraps each group name in a title item; the order matches mProductItemBeans, so a row
        // position indexes straight into it.
        List<ItemBean> itemList = new ArrayList<>();
        for (String title : getProductGroupList()) {
            itemList.add(new ItemBean(title));
        }
        return itemList;
    }

    /****
     * 设备型号列表
     **/

    @NonNull
    private List<ItemBean> getProductData(int checkPosition) {
        // An empty tree gives an empty grid without indexing into the list.
        if (mProductItemBeans.isEmpty()) return new ArrayList<>();
        List<ItemBean> itemBeans = new ArrayList<>();
        // Flattens the chosen group: for each section, a header item if the section is shown, then
        // that section's shown models. For example, a section shown with two models, one of them
        // hidden, yields [header, model].
        ProductItemBean productMid2Bean1 = mProductItemBeans.get(checkPosition);
        if (productMid2Bean1 != null) {
            List<ProductItemBean> productMid2Bean2 = productMid2Bean1.getSubList();
            for (ProductItemBean productBean2 : productMid2Bean2) {
                if (productBean2.isShowProduct()) {
                    itemBeans.add(new ItemBean(productBean2.getProductShowName()));
                }
                List<ProductItemBean> productbb = productBean2.getSubList();
                for (ProductItemBean productBean3 : productbb) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.pid = productBean3.getPid();

                    String pidList = productBean3.getPidList();
                    // TextUtils.isEmpty covers both null and "", so every model item gets a
                    // pidList, either its own or one derived from the pid by getSubHexString(pid,
                    // 0, 12).
                    if (TextUtils.isEmpty(pidList)) {
                        itemBean.pidList = AppHelper.getSubHexString(productBean3.getPid(), 0, 12);
                    } else {
                        itemBean.pidList = pidList;
                    }

                    itemBean.itemTitle = productBean3.getProductShowName();
                    itemBean.itemHint = productBean3.getProductIcon();
                    itemBean.itemType = 2;
                    // The product bean is kept on the item so the click handler can read its
                    // connection mode and pid.
                    itemBean.model = productBean3;
                    // The item is always built, but it is added only when the product is marked
                    // shown.
                    if (productBean3.isShowProduct()) {
                        itemBeans.add(itemBean);
                    }
                }
            }
        }
        return itemBeans;
    }

    @Override
    protected void initListener() {
        // The tapped position indexes mProductItemBeans directly; the grid is replaced with that
        // group's sections and models.
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                typeAdapter.setCheck(position);
                dataAdapter.setNewData(getProductData(position));
            }
        });
        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Members of the current home who are not admins only get a toast, and no pairing
                // screen opens.
                if (!AppHelper.isCurrentHomeAdmin()) {
                    ToastUtil.showToast(getContext(), R.string.member_family_limit_tip);
                    return;
                }
                ItemBean itemBean = dataAdapter.getData().get(position);
                // Items without a model, such as section headers, ignore taps.
                if (itemBean.model == null) return;
                ProductItemBean productBeanItem = (ProductItemBean) itemBean.model;

                String pid = dataAdapter.getData().get(position).pid;
                String pidList = dataAdapter.getData().get(position).pidList;
                String connectionMode = productBeanItem.getConnectionMode();
                // Wi-Fi is the default wireless index. The mesh-scan and BLE paths overwrite it
                // with BLE_MESH before create(), while the gateway, recovery and router paths keep
                // Wi-Fi.
                WirelessType wirelessType = WirelessType.WIFI;
                AddDeviceParams.Builder builder = new AddDeviceParams.Builder()
                        .setPid(pid)
                        .setPidList(pidList)
                        .setAddDeviceType(AddDeviceParams.ADD_DEVICE_TYPE_MENUAL)
                        .setAddDeviceWireless(wirelessType.getIndex());
                // Only the exact mode "ble" takes the Bluetooth side; any other mode, including
                // null, goes to the Wi-Fi side.
                if (connectionMode != null && connectionMode.equals("ble")) {
                    //mesh
                    if (BrandType.NVC.getName().equals("NVC")) {
                        // With no gateways the user scans for mesh devices directly; with one or
                        // more, a gateway is chosen first.
                        if (AppHelper.getGatewayDevices().size() == 0) {
                            ProductItemBean productItemBean = SYSdk.getResourceManager().getProductModel(pid);
                            Intent intent = new Intent(mContext, ScanMeshDeviceActivity.class);
                            // The Aligenie id list is attached only when the product model is
                            // found and its list is non-empty.
                            if (productItemBean != null && !TextUtils.isEmpty(productItemBean.getAligenieProductIdList())) {
                                builder.setAliPidList(productItemBean.getAligenieProductIdList());
                            }
                            AddDeviceParams addDeviceParams = builder.setAddDeviceWireless(WirelessType.BLE_MESH.getIndex()).create();
                            intent.putExtra("AddDeviceParams", addDeviceParams);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, SelectGatewayDeviceActivity.class);
                            AddDeviceParams addDeviceParams = builder.create();
                            intent.putExtra("AddDeviceParams", addDeviceParams);
                            startActivity(intent);
                        }
                    } else {
                        ProductItemBean productItemBean = SYSdk.getResourceManager().getProductModel(pid);
                        Intent intent = new Intent(mContext, AddBleDeviceActivity.class);
                        if (productItemBean != null && !TextUtils.isEmpty(productItemBean.getAligenieProductIdList())) {
                            builder.setAliPidList(productItemBean.getAligenieProductIdList());
                        }
                        AddDeviceParams addDeviceParams = builder.setAddDeviceWireless(WirelessType.BLE_MESH.getIndex()).create();
                        intent.putExtra("AddDeviceParams", addDeviceParams);
                        startActivity(intent);
                    }
                } else {
                    // This one pid skips the Wi-Fi check and opens the recovery screen instead of
                    // the router screen.
                    if (productBeanItem.getPid().equals("0001070D000101")) {
                        //打开恢复出厂界面
                        Intent intent = new Intent(mContext, AddMusicDeviceRecoveryActivity.class);
                        AddDeviceParams addDeviceParams = builder.create();
                        intent.putExtra("AddDeviceParams", addDeviceParams);
                        startActivity(intent);
                    } else {
                        // Any exception from the Wi-Fi check or from starting the screen is
                        // printed, and the tap has no further effect.
                        try {
                            if (!WiFiUtil.getInstance(App.getApp()).checkWifiOpen()) {  //  检查wifi是否打开
                                // Each tap with Wi-Fi off creates a new dialog, and the field
                                // keeps only the latest one for dismissal.
                                wifiDisableDialog = new WifiDisableDialog(mContext);
                                wifiDisableDialog.show();
                            } else {        //wifi已打开
                                Intent intent = new Intent(mContext, AddWifiDeviceRouterActivity.class);
                                AddDeviceParams addDeviceParams = builder.create();
                                intent.putExtra("AddDeviceParams", addDeviceParams);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msgObject) {
        switch (msgObject.what) {
            case EventMsgObject.DATA_CHANGE_WIFI_ENABLE:
                // Wi-Fi coming on closes the prompt if one was ever created.
                if (wifiDisableDialog != null) wifiDisableDialog.dismiss();
                break;
            case EventMsgObject.DATA_CHANGE_PRODUCT_DATA:
                // This rebuilds both lists from the current mProductItemBeans at the checked
                // group; it does not reload the tree itself.
                int checkPosition = typeAdapter.getCheckPosition();
                dataAdapter.setNewData(getProductData(checkPosition));
                typeAdapter.setNewData(getProductGroupItemList());
                break;

            default:
                break;
        }
    }


    /**
     * Returns the top-level group names in list order; on a null tree or an exception it returns
     * whatever was collected so far, possibly nothing.
     */
    public List<String> getProductGroupList() {
        List<String> stringList = new ArrayList<>();
        try {
            if (mProductItemBeans != null) {
                for (ProductItemBean productItemBean : mProductItemBeans) {
                    stringList.add(productItemBean.getProductShowName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringList;
    }
}
