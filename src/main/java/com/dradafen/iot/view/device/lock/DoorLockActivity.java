/*
 * Shows a device's log as a pull-to-refresh, paginated list. initView binds the views and starts
 * the shared LogManager, and initVariables wires the refresh layout, adapter and title. loadData,
 * onRefresh and onLoadMore each ask LogManager for entries of curDeviceId and put the returned
 * list into the adapter. Pull-up loading is enabled only while LogManager reports another page,
 * and LogManager's init and deInit bracket this screen's lifetime.
 */
package com.dradafen.iot.view.device.lock;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.LogManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.view.adpter.LogAdapter;
import com.dradafen.iot.view.base.BaseDeviceActivity;
import com.dradafen.iot.view.device.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public class DoorLockActivity extends BaseDeviceActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_log)
    RecyclerView rvLog;

    /**
     * Created in initVariables; every successful load replaces its whole list through setNewData.
     */
    LogAdapter logAdapter;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_door_lock);
        ButterKnife.bind(this);
        setTitleBar();
        // Paired with deInit in onDestroy; every load below goes through this same singleton.
        LogManager.getInstance().init();
    }

    @Override
    protected void initVariables() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        logAdapter = new LogAdapter(new ArrayList<>());
        rvLog.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        ((SimpleItemAnimator) rvLog.getItemAnimator()).setSupportsChangeAnimations(false);
        rvLog.setAdapter(logAdapter);
        logAdapter.setEmptyView(R.layout.empty_device_log, rvLog);
        // notifyDeviceInfo reads curDevice as it is at this point, and only then does
        // notifyDeviceState reload it from DeviceDataManager.
        notifyDeviceInfo();
        notifyDeviceState();
    }

    @Override
    protected void loadData() {
        // Requests with 1, the same value onRefresh uses, where onLoadMore passes 2.
        LogManager.getInstance().loadData(this, curDeviceId, 1, new LogManager.LogRequestCallback() {
            @Override
            public void callback(Throwable t, List<ItemBean> data, String msg) {
                if (t == null) {
                    logAdapter.setNewData(data);
                    // Pull-up loading stays on only while LogManager reports a next page.
                    mRefreshLayout.setEnableLoadMore(LogManager.getInstance().hasNextPage());
                } else {
                    // Only the failure path is posted to the UI thread; the success path updates
                    // the adapter directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(DoorLockActivity.this, getString(R.string.global_tip_network_error));
                        }
                    });
                }

            }
        });
    }

    @Override

    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogManager.getInstance().loadData(this, curDeviceId, 2, new LogManager.LogRequestCallback() {
            @Override
            public void callback(Throwable t, List<ItemBean> data, String msg) {
                // Stops the loading indicator before the result is checked, so it also stops on
                // failure, which shows no message here, unlike loadData.
                mRefreshLayout.finishLoadMore();
                if (t == null) {
                    // The returned list replaces the adapter's contents rather than being appended
                    // to them.
                    logAdapter.setNewData(data);
                    mRefreshLayout.setEnableLoadMore(LogManager.getInstance().hasNextPage());
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogManager.getInstance().loadData(this, curDeviceId, 1, new LogManager.LogRequestCallback() {
            @Override
            public void callback(Throwable t, List<ItemBean> data, String msg) {
                // Same as loadData, except that the refresh indicator is finished first and a
                // failure shows nothing.
                mRefreshLayout.finishRefresh();
                if (t == null) {
                    logAdapter.setNewData(data);
                    mRefreshLayout.setEnableLoadMore(LogManager.getInstance().hasNextPage());
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void notifyDeviceState() {
        // Refreshes curDevice from the cached device list; this screen uses nothing else from the
        // device state.
        curDevice = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
    }

    @Override
    protected void notifyDeviceInfo() {
        tbTitle.setText(curDevice.getDeviceName());
    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }

    @OnClick({R.id.tb_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                // Opens settings for this device, passing its id.
                startActivity(SettingActivity.class, curDeviceId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops LogManager after the base class has torn down.
        LogManager.getInstance().deInit();
    }
}
