/*
 * Shows one help entry's HTML in a WebView, using the id and title passed in the intent.
 * initVariables runs its steps in a fixed order: configure the WebView, show any cached HTML
 * stored under a key built from the id, then request the detail from the SDK. The key must be set
 * before the request, because the success callback writes the fresh HTML under it after displaying
 * it. Errors show a toast and leave the cached page in view.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.utils.MD5;
import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.QuestionInfo;

public class ThirdServiceDetailsActivity extends BaseActionActivity {

    @BindView(R.id.webview)
    WebView mWebview;
    int id;
    String title;
    WebSettings mWebSettings;
    String cacheKey;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_details);
        ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // A missing extra yields id 0, which is still used in the cache key and in the request.
        id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        setTitleBar(title);
        initWebview();
        loadDataWithCache();
        requestQuestionDetails();
    }

    @Override
    protected void initListener() {

    }

    private void loadDataWithCache() {
        // The key is the prefix, then an MD5 hash of a fixed address string, then the id; for id
        // 12 the key ends in "12".
        cacheKey = "question_mmkv_key" + MD5.MD5Encode("http://service.example:9003") + id;
        String cachedHtml = (String) MMKVUtils.getValue("question_mmkv_key", cacheKey, "");
        if (!TextUtils.isEmpty(cachedHtml)) {
            // Renders the stored HTML string directly, with no base URL and no history URL.
            mWebview.loadDataWithBaseURL(null, cachedHtml, "text/html", "utf-8", null);
        }
    }

    private void initWebview() {
        mWebSettings = mWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Cached resources are used whenever they are present, even if expired, and the network is
        // used only when nothing is cached.
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebSettings != null) {
                    try {
                        // Image loading is switched on once a page finishes, if it was off.
                        if (!mWebSettings.getLoadsImagesAutomatically()) {
                            mWebSettings.setLoadsImagesAutomatically(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.onPageFinished(view, url);
            }
        });
    }

    public void requestQuestionDetails() {
        SYSdk.getCommonInstance().getQuestionDetail(id, new ResultCallBack<QuestionInfo>() {
            @Override
            public void onSuccess(QuestionInfo questionInfo) {
                mWebview.loadDataWithBaseURL(null, questionInfo.getQuestionDetail(), "text/html", "utf-8", null);
                // Storing after display means the next open of the same id shows this HTML before
                // the request returns.
                MMKVUtils.putWithKeyValue("question_mmkv_key", cacheKey, questionInfo.getQuestionDetail());
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(App.getApp(), error);
            }
        });
    }
}
