/*
 * Shows the Bluetooth devices attached to one gateway device, whose id comes from getStartType.
 * initVariables sets up the list, starts a fetch through the SDK, and renders any JSON cached
 * under the gateway's bind-devices key. On success the result is turned into JSON, stored in MMKV
 * under that same key, and passed to refreshUi, so cached and fresh data go through one parsing
 * path. refreshUi replaces the adapter's rows and switches between the list title and the empty
 * view.
 */
package com.dradafen.iot.view.device.settings.bledevices;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.MMKVUtils;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.common.LinearItemDecoration;
import com.dradafen.iot.view.adpter.CustomLinearLayoutManager;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.BleDeviceBean;
import com.dradafen.smart.bean.result.BleDeviceResult;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 网关ble设备
 */
public class GatewayBleDevicesActivity extends BaseActionActivity {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_gateway_title)
    TextView mTvGatewayTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    private Call<String> mCall;
    /**
     * Only seeds the adapter at creation; refreshUi hands setNewData a separate list from each
     * parsed result.
     */
    List<BleDeviceBean> mBleDeviceBeanList = new ArrayList<>();

    BleDeviceAdapter mBleDeviceAdapter;
    /**
     * Gateway id from getStartType; it keys both the SDK request and the MMKV cache entry.
     */
    int curDeviceId;
    DeviceModel mDeviceModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gateway_devices);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.gateway_ble_devices));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        mDeviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        // With no cached device the method stops here, so the adapter is never created and no
        // request is made; refreshUi relies on the adapter and cannot run in that case.
        if (mDeviceModel == null) return;

        // Title is the gateway's name, then the blank_space resource, then the section label.
        String ble_device_name = mDeviceModel.getDeviceName() + getString(R.string.blank_space) + getString(R.string.gateway_ble_devices);

        mTvGatewayTitle.setText(ble_device_name);
        mBleDeviceAdapter = new BleDeviceAdapter(R.layout.item_ble_device, mBleDeviceBeanList);

        mRv.setAdapter(mBleDeviceAdapter);
        mRv.setLayoutManager(new CustomLinearLayoutManager(this));
        mRv.addItemDecoration(new LinearItemDecoration(15));

        // The request is started before the cache is read, so the cached copy is drawn at once and
        // a successful reply arriving later redraws with fresh data.
        loadDevices();

        // Store name and per-gateway key must match the write in loadDevices; with no entry the
        // default empty string is returned and nothing is drawn from cache.
        String bindDeviceCache = (String) MMKVUtils.getValue("device_mmkv_key", CacheKeys.getBindDevicesCacheKey(curDeviceId), "");
        if (!TextUtils.isEmpty(bindDeviceCache)) {
            refreshUi(bindDeviceCache);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCall != null) mCall.cancel();
    }

    private void loadDevices() {
        SYSdk.getDeviceInstance().getBluetoothDeviceList(curDeviceId, new ResultCallBack<BleDeviceResult>() {
            @Override
            public void onSuccess(BleDeviceResult data) {
                // One JSON string serves as both the cache value and the input to refreshUi.
                String cacheString = GsonUtils.getGson().toJson(data);
                MMKVUtils.putWithKeyValue("device_mmkv_key", CacheKeys.getBindDevicesCacheKey(curDeviceId), cacheString);
                refreshUi(cacheString);
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure whatever the cache rendered stays on screen and only the message is
                // shown.
                showToast(error);
            }
        });

    }

    private void refreshUi(String cacheString) {
        Gson gson = new Gson();
        BleDeviceResult bleDeviceResult = gson.fromJson(cacheString, new TypeToken<BleDeviceResult>() {
        }.getType());
        // A count of zero after replacement hides the title and shows the empty view; any rows do
        // the reverse.
        mBleDeviceAdapter.setNewData(bleDeviceResult.getDeviceInfoList());
        if (mBleDeviceAdapter.getItemCount() == 0) {
            mLlEmpty.setVisibility(View.VISIBLE);
            mTvGatewayTitle.setVisibility(View.GONE);
        } else {
            mLlEmpty.setVisibility(View.GONE);
            mTvGatewayTitle.setVisibility(View.VISIBLE);
        }
    }
}
