/*
 * Shows a paged log for the device id taken from the hosting BaseDeviceActivity, fetching each
 * page through the LogManager singleton. LogManager is initialised when the view is created and
 * de-initialised when it is destroyed, so every load runs between those two calls. Page 1 loads
 * during setup and again on pull-to-refresh, while pull-up requests page 2. After each successful
 * load the adapter receives the returned list, and load-more stays enabled only while LogManager
 * reports another page.
 */
package com.dradafen.iot.view.device.sensor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.manridy.applib.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.LogManager;
import com.dradafen.iot.view.adpter.LogAdapter;
import com.dradafen.iot.view.base.BaseDeviceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示设备的日志记录
 */
public class DeviceLogFragment extends BaseFragment implements
        OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    Unbinder unbinder;
    @BindView(R.id.rv_log)
    RecyclerView rvLog;

    private LogAdapter logAdapter;
    /**
     * Cached once in initVariables; every request in this fragment uses this id.
     */
    private int curDeviceId;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_device_log, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Prepares LogManager here, before initVariables triggers the first load.
        LogManager.getInstance().init();
        return root;
    }

    @Override
    protected void initVariables() {
        curDeviceId = ((BaseDeviceActivity) getActivity()).curDeviceId;
        logAdapter = new LogAdapter(new ArrayList<ItemBean>());
        rvLog.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) rvLog.getItemAnimator()).setSupportsChangeAnimations(false);
        rvLog.setAdapter(logAdapter);
        // The empty-state layout shows whenever the adapter holds no items, including when the
        // first load returns nothing.
        logAdapter.setEmptyView(R.layout.empty_device_log, rvLog);

        // Loads page 1 as soon as the list is ready, without going through onRefresh, so no
        // refresh header needs finishing.
        loadData();
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    protected void loadData() {
        // 1: 加载第一页
        LogManager.getInstance().loadData(getContext(), curDeviceId, 1, new LogManager.LogRequestCallback() {
            @Override
            public void callback(Throwable t, List<ItemBean> beans, String errorMsg) {
                // On failure the list and the load-more state stay as they were.
                if (t == null) {
                    logAdapter.setNewData(beans);
                    mRefreshLayout.setEnableLoadMore(LogManager.getInstance().hasNextPage());
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // 2: 加载下一页
        LogManager.getInstance().loadData(getContext(), curDeviceId, 2, new LogManager.LogRequestCallback() {
            @Override
            public void callback(Throwable t, List<ItemBean> beans, String errorMsg) {
                // Called before checking t so the footer stops loading even when the request
                // fails.
                mRefreshLayout.finishLoadMore();
                if (t == null) {
                    // The adapter's data is replaced, not appended, with whatever list LogManager
                    // returns for this request.
                    logAdapter.setNewData(beans);
                    mRefreshLayout.setEnableLoadMore(LogManager.getInstance().hasNextPage());
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogManager.getInstance().loadData(getContext(), curDeviceId, 1, new LogManager.LogRequestCallback() {
            @Override
            public void callback(Throwable t, List<ItemBean> beans, String errorMsg) {
                // Ends the pull-to-refresh animation on both outcomes before the result is
                // checked.
                mRefreshLayout.finishRefresh();
                if (t == null) {
                    logAdapter.setNewData(beans);
                    mRefreshLayout.setEnableLoadMore(LogManager.getInstance().hasNextPage());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down LogManager before the views are unbound, pairing with the init call in
        // initView.
        LogManager.getInstance().deInit();
        unbinder.unbind();
    }
}
