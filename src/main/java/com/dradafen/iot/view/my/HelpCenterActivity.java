/*
 * Shows the help center's top questions. It loads a cached JSON copy of the QuestionResult from
 * MMKV first, then asks the SDK for a fresh one, which is cached and displayed the same way. Row
 * taps open QuestionDetailsActivity with the question id. The bound click handler opens the
 * feedback list or the new-feedback form, or closes the screen. The "my feedback" row is hidden in
 * initView.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.MMKVUtils;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.view.adpter.CustomLinearLayoutManager;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.my.adapter.QuestionAdapter;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.QuestionInfo;
import com.dradafen.smart.bean.result.QuestionResult;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterActivity extends BaseActionActivity {
    @BindView(R.id.rl_my_feedback)
    RelativeLayout mRlMyFeedback;
    @BindView(R.id.rl_go_feedback)
    RelativeLayout mRlGoFeedback;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.help_center)
    LinearLayout help_center;
    @BindView(R.id.help_center_card)
    CardView help_center_card;

    /**
     * Set in loadDataWithCache and read again in the request callback, so loadDataWithCache must
     * run before requestQuestionList or the callback sees null.
     */
    String cacheKey;

    List<QuestionInfo> mQuestionInfos = new ArrayList<>();
    QuestionAdapter mQuestionAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_center);
        ButterKnife.bind(this);     // 绑定注解框架
        setTitleBar(getString(R.string.my_page_faq));
        initBlackStatusBar();
        if ("NVC".equals("NVC")) {
            mRlMyFeedback.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initVariables() {
        mQuestionAdapter = new QuestionAdapter(R.layout.item_question, mQuestionInfos);
        mRv.setAdapter(mQuestionAdapter);
        mRv.setLayoutManager(new CustomLinearLayoutManager(this));
        loadDataWithCache();
        requestQuestionList();
    }

    private void loadDataWithCache() {
        cacheKey = CacheKeys.getQuestionListCacheKey();
        // An empty default means no cached copy, and the list stays empty until the request
        // returns.
        String mmkvInfo = (String) MMKVUtils.getValue("question_mmkv_key", cacheKey, "");
        if (!TextUtils.isEmpty(mmkvInfo)) {
            updateViewWithResponse(mmkvInfo);
        }
    }

    @Override
    protected void initListener() {

        mQuestionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                try {
                    // Hands the tapped question's id to QuestionDetailsActivity. Any exception,
                    // such as one from a missing item, is caught and the tap is ignored.
                    startActivity(QuestionDetailsActivity.class, mQuestionAdapter.getItem(position).getQuestionId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * HelpCenterActivity_ViewBinding routes the two rows and the back button here; back simply
     * finishes the screen.
     */
    @OnClick({R.id.rl_my_feedback, R.id.rl_go_feedback, R.id.tb_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_my_feedback:
                startActivity(FeedbackListActivity.class);
                break;
            case R.id.rl_go_feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.tb_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //获取网络数据
    public void requestQuestionList() {
        SYSdk.getCommonInstance().getQuestionTopList(new ResultCallBack<QuestionResult>() {
            @Override
            public void onSuccess(QuestionResult questionInfos) {
                try {
                    // The whole QuestionResult is cached rather than just its list, so the cached
                    // and fresh paths both go through updateViewWithResponse.
                    String questionInfosJson = new Gson().toJson(questionInfos);
                    MMKVUtils.putWithKeyValue("question_mmkv_key", cacheKey, questionInfosJson);
                    updateViewWithResponse(questionInfosJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored silently, and any cached list stays visible.
            @Override
            public void onError(String code, String message) {

            }
        });
    }

    private void updateViewWithResponse(String questionInfosJson) {
        try {
            // Parses the full QuestionResult and shows its data list. Bad JSON or a null result
            // throws inside the try and leaves the rows as they were.
            QuestionResult bean = new Gson().fromJson(questionInfosJson, new TypeToken<QuestionResult>() {
            }.getType());

            mQuestionAdapter.setNewData(bean.getDataList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
