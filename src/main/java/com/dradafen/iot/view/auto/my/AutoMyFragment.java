/*
 * Shows the user's list of automations (WisdomModel) with pull-to-refresh, per-row execute and
 * on/off controls, and an empty view. The list is loaded through the SDK's getWisdomList on
 * resume, on refresh and on home events. Each result is serialized to JSON, stored in MMKV under a
 * per-user key, and passed to refreshUi. refreshUi parses it and feeds both AutoManager and the
 * adapter, so the cached copy can be drawn in initListener before any network reply arrives.
 * Tapping a row copies its conditions and actions into AutoManager and opens the editor. A
 * deletion posts DATA_AUTO_DELETE_SUCCESS, which this fragment also handles.
 */
package com.dradafen.iot.view.auto.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ScreenUtils;
import com.manridy.applib.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.common.LinearBottomItemDecoration;
import com.dradafen.iot.data.bean.AutoSection;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.adpter.AutoListAdapter;
import com.dradafen.iot.view.auto.NewAutoEditActivity;
import com.dradafen.iot.view.auto.condition.ConditionPreSelectedActivity;
import com.dradafen.iot.view.base.BaseActionFragment;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.wisdom.QueryWisdomParameter;
import com.dradafen.smart.bean.result.WisdomModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述：自动化我的列表页
 */
public class AutoMyFragment extends BaseActionFragment {

    @BindView(R.id.rv_my)
    RecyclerView rvMy;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader mHeader;

    /**
     * Released in onDestroyView.
     */
    Unbinder unbinder;
    AutoListAdapter autoAdapter;
    private View notDataView;
    private Handler mHandler;
    /**
     * Counts execute taps; it is used only in the log.
     */
    int count = 0;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // root is kept on the base class; ButterKnife binds the annotated fields against it.
        root = inflater.inflate(R.layout.fragment_auto_my, container, false);
        unbinder = ButterKnife.bind(this, root);
        mHandler = new Handler();
        return root;
    }


    @Override
    protected void initVariables() {
        registerEventBus();
        mHeader.setAccentColor(Color.WHITE);
        // The admin flag is read once here. Home-change events later update only the empty view's
        // add button, not this adapter.
        autoAdapter = new AutoListAdapter(new ArrayList<>(), AppHelper.isCurrentHomeAdmin());
        rvMy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        int itemSpacing = ScreenUtils.dp2px(App.getApp(), 10);
        rvMy.addItemDecoration(new LinearBottomItemDecoration(itemSpacing));
        rvMy.setAdapter(autoAdapter);

        // Inflated with the list's parent for layout params but not attached; the adapter shows it
        // when setEmptyView is called.
        notDataView = getLayoutInflater().inflate(R.layout.empty_auto, (ViewGroup) rvMy.getParent(), false);
        notDataView.findViewById(R.id.iv_empty).setVisibility(View.VISIBLE);
        notDataView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        notDataView.findViewById(R.id.btn_add_auto).setVisibility(AppHelper.isCurrentHomeAdmin() ? View.VISIBLE : View.GONE);
        notDataView.findViewById(R.id.btn_add_auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears AutoManager so the new automation starts without leftover conditions or
                // actions.
                AutoManager.getInstance().clearData();
                startActivity(new Intent(mContext, ConditionPreSelectedActivity.class));
            }
        });
        // 关闭条目变更动画
        ((SimpleItemAnimator) rvMy.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads each time the fragment resumes, so edits made in other screens show up.
        loadAutoList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
        switch (event.what) {
            case EventMsgObject.DATA_LOAD_HOME:
            // Loading a home and switching homes are handled the same way: the add button is
            // re-evaluated for the new home's admin right, then the list is reloaded.
            case EventMsgObject.DATA_CHANGE_CURRENT_HOME:
                notDataView.findViewById(R.id.btn_add_auto).setVisibility(AppHelper.isCurrentHomeAdmin() ? View.VISIBLE : View.GONE);
                loadAutoList();
                break;

            case EventMsgObject.DATA_CHANGE_AUTO_STATE:
                // currentVisibleState comes from the base fragment; a hidden page skips the reload
                // and picks up changes on its next resume.
                if (currentVisibleState) {
                    loadAutoList();
                }
                break;
            case EventMsgObject.DATA_AUTO_DELETE_SUCCESS:
                try {
                    // The event carries the deleted id as a Long. A payload of another type throws
                    // here and the exception is caught below, leaving the list as it was.
                    long wid = (long) event.object;
                    autoAdapter.removeWisdom(wid);
                    if (autoAdapter.getData().isEmpty()) {
                        autoAdapter.setEmptyView(notDataView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void initListener() {
        autoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SPUtil.remove(App.getApp(), "data_auto_dest_device_class");
                //获取点击的WisdomModel
                AutoSection wisdomModel = autoAdapter.getData().get(position);
                // Rows whose object is null do nothing on tap.
                WisdomModel object = (WisdomModel) wisdomModel.object;
                if (object != null) {
                    AutoManager.getInstance().saveConditionData(object.getWisdomConditions());
                    AutoManager.getInstance().saveExecuteData(object.getWisdomImplements());
                    // The cast to int keeps only the low 32 bits of the long id.
                    startActivity(NewAutoEditActivity.class, (int) object.getWisdom().getWid());
                }

            }
        });

        autoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AutoSection wisdomModel = autoAdapter.getData().get(position);
                if (view.getId() == R.id.item_bt) {// 执行自动化
                    // The debounce key is the row's wid plus the button id, so each row has its
                    // own 1000 ms window. For example, wid 7 gets key 7 + R.id.item_bt.
                    if (ButtonFastUtil.isFastDoubleClick((int) wisdomModel.wid + R.id.item_bt, 1000)) {
                        return;
                    }

                    final View v = view.findViewById(R.id.item_bt);
                    // The button is also disabled for the same 1000 ms and re-enabled through
                    // mHandler on the main thread.
                    v.setEnabled(false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.findViewById(R.id.item_bt).setEnabled(true);
                        }
                    }, 1000);

                    // The action list is checked on AutoManager's copy, which refreshUi filled
                    // from the same data as the adapter.
                    WisdomModel wisdomModel1 = AutoManager.getInstance().getAuto(wisdomModel.wid);
                    // An automation with no actions is never sent for execution.
                    if (wisdomModel1.getWisdomImplements() == null || wisdomModel1.getWisdomImplements().size() == 0) {
                        LogUtil.e(TAG, "onItemChildClick() called 空的一键执行，不支持执行");
                        if ("NVC".equals("NVC")) {
                            return;
                        }
                        ToastUtil.showToast(getActivity(), R.string.toast_empty_widom);
                        return;
                    }
                    if (!checkNetConnect(getActivity())) return;
                    try {
                        // Execution uses the adapter row's model; an exception from the SDK call
                        // is logged, and count is still incremented.
                        SYSdk.getWisdomInstance().executeWisdom((WisdomModel) wisdomModel.object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    count++;
                    LogUtil.d(TAG, "onItemChildClick() count=" + count);
                } else if (view.getId() == R.id.item_check) {//自动化开关
                    // Only an admin of the current home can toggle; other taps do nothing.
                    if (!AppHelper.isCurrentHomeAdmin()) return;
                    showProgress(R.string.global_tip_modify_ing);
                    // The new state is the opposite of the row's current one. It is applied to the
                    // row only in onSuccess, so on error the switch keeps its old state.
                    final boolean isCheck = !wisdomModel.isCheck;
                    SYSdk.getWisdomInstance().switchWisdom(wisdomModel.wid, isCheck, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            dismissProgress();
                            autoAdapter.setItemOnOff(position, isCheck);
                            showToast(R.string.global_tip_modify_success);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            dismissProgress();
                            showToast(errorMessage);
                        }
                    });
                }

            }
        });

        //刷新控件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadAutoList();
            }
        });

        // Shows the last stored list at once, under the same key loadAutoList writes, before the
        // resume load replaces it.
        String cacheJson = (String) MMKVUtils.getValue("auto_mmkv_key", CacheKeys.getUserAutoCacheKey(), "");
        if (!TextUtils.isEmpty(cacheJson)) {
            refreshUi(cacheJson);
        }
    }

    //删除确认弹窗
    private void showRemoveDialog(final long wid, final int position) {
        // The dialog's confirm action shows the progress indicator before the delete request; the
        // callback dismisses it either way.
        new AlertMsgDialog(mContext, R.string.global_tip_delete_auto, new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                showProgress(R.string.global_tip_delete_ing);
                removeAuto(wid, position);
            }
        }).show();
    }

    private void removeAuto(final long wid, final int position) {
        SYSdk.getWisdomInstance().deleteWisdom(wid, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissProgress();
                autoAdapter.removeAuto(position);
                // After the last row is removed, the empty view with its add button takes its
                // place.
                if (autoAdapter.getItemCount() == 0) {
                    autoAdapter.setEmptyView(notDataView);
                }
                // Other subscribers learn which wid was deleted; this fragment's own handler
                // receives it too.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_AUTO_DELETE_SUCCESS).append(wid));
                showToast(R.string.global_tip_delete_success);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                dismissProgress();
                // A null message and one specific server message text are dropped without a toast.
                if (errorMessage != null && !errorMessage.equals("main参数值错误")) {
                    showToast(errorMessage);
                }
            }
        });
    }

    private void loadAutoList() {
        LogUtil.d(TAG, "loadAutoList() called");
        QueryWisdomParameter queryWisdom = new QueryWisdomParameter();
        SYSdk.getWisdomInstance().getWisdomList(queryWisdom, new ResultCallBack<List<WisdomModel>>() {
            @Override
            public void onSuccess(List<WisdomModel> wisdomModels) {
                // ButterKnife's unbind sets bound views to null, so a reply arriving after
                // onDestroyView skips all UI and cache work.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    // The result takes the same JSON path as the cached copy, so the stored data
                    // and the screen are built from identical input.
                    String json = GsonUtils.getGson().toJson(wisdomModels);
                    MMKVUtils.putWithKeyValue("auto_mmkv_key", CacheKeys.getUserAutoCacheKey(), json);
                    refreshUi(json);

                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                showToast(errorMessage);
            }
        });
    }

    /**
     * A new Gson with a TypeToken is needed to parse a generic List<WisdomModel>. Any parse or
     * update failure is caught and logged, which leaves the adapter's current data in place.
     */
    private void refreshUi(String json) {
        try {
            Gson gson = new Gson();
            Type jsonType = new TypeToken<List<WisdomModel>>() {
            }.getType();
            List<WisdomModel> wisdomModels = gson.fromJson(json, jsonType);
            // AutoManager is filled before the adapter, so a click on a new row can find its model
            // through getAuto.
            AutoManager.getInstance().initData(wisdomModels);
            autoAdapter.setData(wisdomModels);
            if (wisdomModels.isEmpty()) {
                autoAdapter.setEmptyView(notDataView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
