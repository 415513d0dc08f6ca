/*
 * Lists the accounts a device is shared with and lets the owner remove them or open the add
 * screen. On start it renders the list cached in MMKV under the device's shared-member key, then
 * requests a fresh list; each success rewrites the cache and redraws through refreshUi. A delete
 * asks for confirmation, calls the share manager, removes the matching row and posts the
 * shared-list change event, which this screen also receives and answers with another fetch. The
 * add button opens ShareDeviceToUserActivity with the device id, and that screen posts the same
 * event after a share.
 */
package com.dradafen.iot.view.device.settings.share;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.ScreenUtils;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.common.LinearBottomItemDecoration;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.adpter.CustomLinearLayoutManager;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.ShareItemBean;
import com.dradafen.smart.bean.result.ShareInfo;
import com.dradafen.smart.bean.result.SharedResult;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享页面
 */
public class SharedPersonActivity extends BaseActionActivity {
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    @BindView(R.id.rv_title)
    TextView mRvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.btn_add)
    Button mBtnAdd;
    SharedPersonAdapter mSharedDeviceAdapter;
    DeviceModel mDeviceModel;
    /**
     * Device id from getStartType; it keys the cache entry, the list request and the add screen's
     * start value.
     */
    int curDeviceId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_share);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.device_setting_share_device));
        initBlackStatusBar();
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        mDeviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        mRvTitle.setText(mDeviceModel.getDeviceName());
        // Starts with no rows; data arrives only through refreshUi.
        mSharedDeviceAdapter = new SharedPersonAdapter(R.layout.item_share_device, new ArrayList<>());
        mRv.setLayoutManager(new CustomLinearLayoutManager(this));
        // Row spacing of 2 dp, converted to pixels for the screen's density.
        mRv.addItemDecoration(new LinearBottomItemDecoration(ScreenUtils.dp2px(this, 2.0F)));
        mRv.setAdapter(mSharedDeviceAdapter);
        // The cache is read before the request so the last known list shows while the fetch runs;
        // an empty string means nothing is cached.
        String sharedDeviceCache = (String) MMKVUtils.getValue("device_mmkv_key", CacheKeys.getSharedMemberCacheKey(curDeviceId), "");
        if (!TextUtils.isEmpty(sharedDeviceCache)) {
            refreshUi(sharedDeviceCache);
        }
        requestSharedList();
    }

    @Override
    protected void initListener() {
        // Only the delete button in a row reacts. The tapped share is looked up again on removal.
        mSharedDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btn_delete) {
                ShareInfo shareInfo = mSharedDeviceAdapter.getItem(position);
                // A null item means no dialog opens.
                if (shareInfo == null) return;
                // The user name fills the format string of the dialog title; position and
                // shareInfo are captured at tap time, and any exception from deleteItem is caught
                // and printed.
                AlertMsgDialog confirmDialog = new AlertMsgDialog(SharedPersonActivity.this, String.format(getString(R.string.device_page_delete_share_title3), shareInfo.getUserName()), v -> {
                    try {
                        deleteItem(position,shareInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    /**
     * The removal request carries only the share's user id and nud id; the row is later found
     * again by these ids rather than by position.
     */
    private void deleteItem(int position, ShareInfo shareInfo) {
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setUserId(shareInfo.getUserId());
        shareItemBean.setNudId(shareInfo.getNudId());
        SYSdk.getShareManager().removeDeviceShare(shareItemBean, new ResultCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Removes the row that currently holds this share (same user and share id), if still
                // listed, as the list may have been refetched. The new count then decides between the
                // title and the empty view.
                for (int i = 0; i < mSharedDeviceAdapter.getData().size(); i++) {
                    ShareInfo item = mSharedDeviceAdapter.getData().get(i);
                    if (item.getUserId() == shareInfo.getUserId() && item.getNudId() == shareInfo.getNudId()) {
                        mSharedDeviceAdapter.remove(i);
                        break;
                    }
                }
                mRvTitle.setVisibility(mSharedDeviceAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
                mLlEmpty.setVisibility(mSharedDeviceAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                // 22029: the shared list of this device has changed
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_SHARED_DEVICE));
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure the row stays in place and the error text is shown.
                showToast(error);
            }
        });
    }

    private void requestSharedList() {
        SYSdk.getShareManager().getDeviceSharedList(curDeviceId, new ResultCallBack<SharedResult>() {
            @Override
            public void onSuccess(SharedResult data) {
                // The reply is stored as JSON under the device's shared-member key and replaces
                // the previous cache.
                String cacheString = GsonUtils.getGson().toJson(data);
                MMKVUtils.putWithKeyValue("device_mmkv_key", CacheKeys.getSharedMemberCacheKey(curDeviceId), cacheString);
                refreshUi(cacheString);
            }

            @Override
            public void onError(String errorCode, String error) {
                showToast(error);
            }
        });
    }

    private void refreshUi(String cacheString) {
        SharedResult sharedResult;
        Gson gson = new Gson();
        // Cached and fresh data both pass through this parse, so a change to SharedResult's format
        // affects both.
        sharedResult = gson.fromJson(cacheString, new TypeToken<SharedResult>() {
        }.getType());
        // All rows are replaced; for example 0 rows leaves the title GONE and the empty view
        // VISIBLE, and 3 rows do the reverse.
        mSharedDeviceAdapter.setNewData(sharedResult.getShareList());
        mRvTitle.setVisibility(mSharedDeviceAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        mLlEmpty.setVisibility(mSharedDeviceAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msgObject) {
        int eventType = msgObject.what;
        // A removal here or a share from ShareDeviceToUserActivity posts this code, so either one
        // triggers a fresh fetch that rewrites the cache and the rows.
        if (eventType == 22029) {
            requestSharedList();
        }
    }


    @OnClick(R.id.btn_add)
    public void onViewClicked() {
        // The device id is the start value that the share screen reads back through getStartType.
        startActivity(ShareDeviceToUserActivity.class, curDeviceId);
    }
}
