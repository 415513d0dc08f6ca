/*
 * Lists the current home's shared devices. The home id is read once from the SDK cache, and the
 * JSON saved under a per-home key is parsed and shown. getHomeShareDeviceList then fetches the
 * list, saves it as JSON and redraws the page. refreshUi is the only path that fills the adapter
 * and switches between the list and the empty text. The fetch repeats each time the page comes
 * back from another screen.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.manridy.applib.utils.MMKVUtils;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.view.adpter.CustomLinearLayoutManager;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.device.settings.share.SharedPersonActivity;
import com.dradafen.iot.view.my.adapter.SharedDeviceAdapter;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.SharedDevice;
import com.dradafen.smart.bean.result.SharedDeviceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices of the current home that are shared with other accounts, with the number of people
 * each is shared with. The cached list is shown first and replaced by the server's; a tap opens
 * the people a device is shared with.
 */
public class SharedDeviceListActivity extends BaseActionActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    SharedDeviceAdapter mSharedDeviceAdapter;
    int homeId;
    String cacheKey;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shared_device_list);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.lbl_shared_devices));
        initBlackStatusBar();
        setRightMenuGone();
    }

    @Override
    protected void initVariables() {
        // The home id is read only here, so a home switched while this page stays open is not
        // picked up on restart.
        homeId = SYSdk.getCacheInstance().getCurrentHomeId();
        mSharedDeviceAdapter = new SharedDeviceAdapter(R.layout.item_shared_device, new ArrayList<SharedDevice>());
        mRv.setLayoutManager(new CustomLinearLayoutManager(this));
        mRv.setAdapter(mSharedDeviceAdapter);
        cacheKey = CacheKeys.getSharedDevicesCacheKey(homeId);
        String cache = (String) MMKVUtils.getValue("device_mmkv_key", cacheKey, "");
        if (!TextUtils.isEmpty(cache)) {
            // Malformed cached JSON is caught and ignored; the fetch below still fills the page.
            try {
                refreshUi(new Gson().fromJson(cache, SharedDeviceResult.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        requestSharedDevices();
    }

    @Override
    protected void initListener() {
        // mSharedDeviceAdapter is created in initVariables, so that method must run before this
        // one.
        mSharedDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SharedDevice item = mSharedDeviceAdapter.getItem(position);
                // getItem can return null for a position outside the list, so a null item is
                // skipped.
                if (item != null) {
                    startActivity(SharedPersonActivity.class, item.getDeviceId());
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The share count may have changed on the person list.
        requestSharedDevices();
    }

    private void requestSharedDevices() {
        SYSdk.getShareManager().getHomeShareDeviceList(homeId, new ResultCallBack<SharedDeviceResult>() {
            @Override
            public void onSuccess(SharedDeviceResult result) {
                // A result that arrives after the page began closing is neither cached nor drawn.
                if (isFinishing()) {
                    return;
                }
                // The list is saved before drawing, so the next open shows this same list first,
                // even when it is empty.
                MMKVUtils.putWithKeyValue("device_mmkv_key", cacheKey, new Gson().toJson(result));
                refreshUi(result);
            }

            @Override
            public void onError(String code, String error) {
                // On error, the list already shown, whether cached or fetched earlier, stays as it
                // is.
                showToast(error);
            }
        });
    }

    private void refreshUi(SharedDeviceResult result) {
        // A null result or a null device list is drawn as empty: the list hides and the empty text
        // shows.
        List<SharedDevice> list = result == null || result.getDeviceList() == null
                ? new ArrayList<SharedDevice>() : result.getDeviceList();
        mSharedDeviceAdapter.setNewData(list);
        mRv.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        mTvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
