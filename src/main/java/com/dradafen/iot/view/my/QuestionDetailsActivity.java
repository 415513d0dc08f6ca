/*
 * Shows one help answer in a WebView. The question id comes from the start type, and the HTML last
 * saved under a per-question MMKV key is loaded at once. A server request then replaces the page,
 * the title and the saved HTML, while an error leaves whatever was shown and only shows a toast.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.QuestionInfo;

/**
 * Answer to one help-centre question (started with the question id as start type). The HTML of
 * the last answer is cached and shown first; the server's answer then replaces it.
 */
public class QuestionDetailsActivity extends BaseActionActivity {

    @BindView(R.id.webview)
    WebView mWebview;
    int questionId;
    String cacheKey;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_details);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.my_page_faq));
        initBlackStatusBar();
        setRightMenuGone();
    }

    @Override
    protected void initVariables() {
        // The id read here also forms the cache key and the request argument, so it must be set
        // before either is used.
        questionId = getStartType();
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links open inside this page.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loadUrl keeps navigation inside this WebView instead of
                // handing the link to another app.
                return true;
            }
        });
        // For id 42 the key is the list key followed by _42, so each question has its own cached
        // answer.
        cacheKey = CacheKeys.getQuestionListCacheKey() + "_" + questionId;
        // The default is an empty string, so a question that was never cached leaves the page
        // blank until the server answers.
        String html = (String) MMKVUtils.getValue("question_mmkv_key", cacheKey, "");
        if (!TextUtils.isEmpty(html)) {
            mWebview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        requestQuestionDetails();
    }

    @Override
    protected void initListener() {
    }

    private void requestQuestionDetails() {
        SYSdk.getCommonInstance().getQuestionDetail(questionId, new ResultCallBack<QuestionInfo>() {
            @Override
            public void onSuccess(QuestionInfo questionInfo) {
                // An answer that arrives after the page began closing is dropped without touching
                // the view or the cache.
                if (questionInfo == null || isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(questionInfo.getQuestionTitle())) {
                    setTitleBar(questionInfo.getQuestionTitle());
                }
                // A null detail becomes empty, which blanks the page and also stores an empty
                // answer, so the next visit starts blank.
                String detail = questionInfo.getQuestionDetail() == null ? "" : questionInfo.getQuestionDetail();
                mWebview.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
                MMKVUtils.putWithKeyValue("question_mmkv_key", cacheKey, detail);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(App.getApp(), error);
            }
        });
    }
}
