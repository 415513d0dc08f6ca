/*
 * Lists help entries in a three-column grid and opens a detail page for the tapped one. Startup
 * first renders the last cached JSON, if there is any, then asks the SDK for a fresh list. A
 * success is turned back into JSON, stored under the same cache key and rendered through the same
 * parse path, so cached and fresh data are shown the same way. A failed request shows the error as
 * a toast and leaves whatever was cached on screen. Tapping an entry passes its question id and
 * title to ThirdServiceDetailsActivity.
 */
package com.dradafen.iot.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.MMKVUtils;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.view.adpter.ThirdServiceAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.ThirdServiceResult;

import java.util.ArrayList;

public class ThirdServiceActivity extends BaseActionActivity {
    @BindView(R.id.rv)
    RecyclerView mRv;
    ThirdServiceAdapter mThirdServiceAdapter;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_third_service);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.my_page_service));
        initBlackStatusBar();
        setRightMenuGone();
    }

    @Override
    protected void initVariables() {
        // Starts empty; refreshUi swaps in the parsed list.
        mThirdServiceAdapter=new ThirdServiceAdapter(new ArrayList<>());
        mRv.setLayoutManager(new GridLayoutManager(mContext,3));
        mRv.setAdapter(mThirdServiceAdapter);
        // The empty default means nothing has been cached yet, so no render happens.
        String cachedJson = (String) MMKVUtils.getValue("question_mmkv_key", CacheKeys.getThirdServiceCacheKey(), "");
        if (!TextUtils.isEmpty(cachedJson)){
            refreshUi(cachedJson);
        }
        mThirdServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception from building or starting the intent is only printed, so a failed
                // tap does nothing.
                try {
                    Intent intent = new Intent(ThirdServiceActivity.this, ThirdServiceDetailsActivity.class);
                    intent.putExtra("id", mThirdServiceAdapter.getItem(position).getQuestionId());
                    intent.putExtra("title", mThirdServiceAdapter.getItem(position).getTitle());
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        SYSdk.getCommonInstance().getHelpList(new ResultCallBack<ThirdServiceResult>() {
            @Override
            public void onSuccess(ThirdServiceResult thirdServiceResult) {
                String json = GsonUtils.toJson(thirdServiceResult);
                // The cache is written before rendering, so the next launch shows this list
                // immediately.
                MMKVUtils.putWithKeyValue("question_mmkv_key", CacheKeys.getThirdServiceCacheKey(), json);
                refreshUi(json);
            }

            @Override
            public void onError(String code, String error) {
                showToast(error);
            }
        });
    }

    private void refreshUi(String s){
        try {
            Gson gson = new Gson();
            // A malformed string throws here and is caught below, leaving the adapter's current
            // contents in place.
            ThirdServiceResult thirdServiceResult = gson.fromJson(s, new TypeToken<ThirdServiceResult>() {
            }.getType());
            mThirdServiceAdapter.setNewData(thirdServiceResult.getDataList());
            // An empty list hides the grid: zero entries gives GONE, three gives VISIBLE.
            mRv.setVisibility(thirdServiceResult.getDataList().size()==0?View.GONE:View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }
}
