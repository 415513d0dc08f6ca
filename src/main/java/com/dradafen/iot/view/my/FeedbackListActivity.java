/*
 * Shows the signed-in user's feedback entries in a vertical list. It fills the list first from a
 * JSON copy kept in MMKV, then from the SDK's feedback request. Both paths go through refreshUi,
 * so the network result is written to the cache as JSON and parsed back exactly like cached data.
 * Tapping a row serialises that entry and opens FeedbackDetailsActivity with it.
 */
package com.dradafen.iot.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.common.LinearItemDecoration;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.my.adapter.FeedbackAdapter;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.FeedbackBean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListActivity extends BaseActionActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;


    /**
     * Starts as the adapter's backing list; each call to setNewData swaps in a freshly parsed
     * list.
     */
    List<FeedbackBean> mFeedInfoList = new ArrayList<>();
    FeedbackAdapter mFeedbackAdapter;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_list);
        ButterKnife.bind(this);     // 绑定注解框架
        setTitleBar(getString(R.string.help_center_my_feed_list));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        mFeedbackAdapter = new FeedbackAdapter(R.layout.item_feedback, mFeedInfoList);

        LinearItemDecoration spaceItemDecoration = new LinearItemDecoration(12);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(spaceItemDecoration);
        mRv.setAdapter(mFeedbackAdapter);


        // The key is built from the current user id inside the "question_mmkv_key" store, so each
        // account reads only its own saved list. An empty default means nothing is cached, and the
        // list stays empty until the request answers.
        String feedListJsonFromMmkv = (String) MMKVUtils.getValue("question_mmkv_key", CacheKeys.getFeedbackCacheKey(SYSdk.getCacheInstance().getUserId()), "");
        if (!TextUtils.isEmpty(feedListJsonFromMmkv)) {
            refreshUi(feedListJsonFromMmkv);
        }
        // The request runs even after a cache hit, so cached rows are replaced once the server
        // answers.
        requestFeedList();
    }

    @Override
    protected void initListener() {

        // Uses mFeedbackAdapter from initVariables, which must already have run or this call
        // throws.
        mFeedbackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                try {
                    Intent intent = new Intent(FeedbackListActivity.this, FeedbackDetailsActivity.class);
                    // The row's bean travels as a JSON string under the "feed" extra, so the
                    // details screen has to parse it back. Any exception here is caught and the
                    // tap does nothing.
                    String feedbackJson = GsonUtils.toJson(mFeedbackAdapter.getItem(position));
                    intent.putExtra("feed", feedbackJson);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public void requestFeedList() {
        SYSdk.getCommonInstance().getFeedback(new ResultCallBack<List<FeedbackBean>>() {
            @Override
            public void onSuccess(List<FeedbackBean> dataList) {
                // Serialising before caching keeps the stored form identical to what refreshUi
                // parses on the next visit.
                String feedListJson = new Gson().toJson(dataList);
                MMKVUtils.putWithKeyValue("question_mmkv_key", CacheKeys.getFeedbackCacheKey(SYSdk.getCacheInstance().getUserId()), feedListJson);
                refreshUi(feedListJson);
            }

            @Override
            public void onError(String code, String message) {
                // On failure any cached rows stay on screen and only the message is shown.
                ToastUtil.showToast(App.getApp(), message);
            }
        });
    }

    private void refreshUi(String feedListJsonFromMmkv) {
        try {
            // The TypeToken keeps the element type so Gson builds FeedbackBean objects. Malformed
            // JSON is caught below and leaves the current rows unchanged.
            List<FeedbackBean> list = new Gson().fromJson(feedListJsonFromMmkv, new TypeToken<List<FeedbackBean>>() {
            }.getType());
            mFeedbackAdapter.setNewData(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
