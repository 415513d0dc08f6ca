/*
 * Lists nearby Wi-Fi networks so the user can pick the router the device should join.
 * initVariables reads the device AP name, attaches an adapter over mGTScanResults and starts a
 * ScanWifiDeviceTask. The task's callback replaces the list contents with each result batch.
 * Tapping a row opens InputRouterPasswordActivity with that row's SSID and the device AP name.
 * initListener registers on mRouterAdapter, so it depends on initVariables having created the
 * adapter first.
 */
package com.dradafen.iot.view.addDevice.ap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.scan.GTScanResult;
import com.dradafen.iot.manager.scan.ScanResultCallback;
import com.dradafen.iot.manager.scan.ScanWifiDeviceTask;
import com.dradafen.iot.view.addDevice.BaseAddDeviceActivity;
import com.dradafen.iot.view.adpter.RouterAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectRouterActivity extends BaseAddDeviceActivity {
    @BindView(R.id.rv_routers)
    RecyclerView mRvRouters;
    /**
     * Backing list given to the adapter; later updates go through the adapter's cleanData and
     * addData rather than through this field.
     */
    List<GTScanResult> mGTScanResults = new ArrayList<>();
    RouterAdapter mRouterAdapter;
    ScanWifiDeviceTask mScanWifiDeviceTask;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_select_router);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.select_router_page_title));
        initBlackStatusBar();


    }

    @Override
    protected void initVariables() {
        deviceAPSSID = getIntent().getStringExtra("DEVICE_AP_NAME");
        mRouterAdapter = new RouterAdapter(R.layout.list_item_router, mGTScanResults);
        mRvRouters.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvRouters.setAdapter(mRouterAdapter);



        mScanWifiDeviceTask=new ScanWifiDeviceTask();

        // Set before startScan so the exclude-device-SSID filter already applies to the first
        // batch.
        mScanWifiDeviceTask.setFilterExcludeDeviceSSID(true);
        mScanWifiDeviceTask.startScan(this, new ScanResultCallback() {
            @Override
            public void onSuccess(final List<GTScanResult> scanResults) {
                // Adapter changes are posted to the UI thread because the RecyclerView may only be
                // touched there.
                SelectRouterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRouterAdapter.cleanData();
                        mRouterAdapter.addData(scanResults);

                    }
                });
            }

            @Override
            public void end(List<GTScanResult> scanResults) {

            }


        });
    }

    @Override
    protected void initListener() {
        mRouterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = getConfigIntent(mContext, InputRouterPasswordActivity.class);

                GTScanResult scanResult = (GTScanResult) adapter.getItem(position);
                // When there is no item at that position, the tap does nothing and no page opens.
                if (scanResult != null) {
                    intent.putExtra("WIFI_NAME", scanResult.ssid);
                    intent.putExtra("DEVICE_AP_NAME", deviceAPSSID);


                    startActivity(intent);
                }
            }
        });
    }
}
