/*
 * Shows a product's setup help as HTML in a WebView, with a confirm button that closes the page
 * with RESULT_OK. initVariables configures the WebView, renders any cached product item for the
 * current language at once, then requests fresh details through getProductDetails. updateUi, an
 * override of the base class, renders whichever bean it is given and ignores null.
 */
package com.dradafen.iot.view.addDevice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.MMKVUtils;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;
import com.dradafen.smart.bean.ProductItemBean;

public class ProductHelpDetailsActivity extends BaseAddDeviceActivity {

    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.bt_ok)
    Button mBtOk;
    /**
     * Kept as a field so the page-finished callback reaches the same settings object initWebview
     * configured.
     */
    WebSettings mWebSettings;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_details);
        ButterKnife.bind(this);

        setTitleBar(getString(R.string.product_page_help));
        initBlackStatusBar();

    }

    @Override
    protected void initVariables() {
        // Configured before any content goes in, since the cached render below may load HTML
        // straight away.
        initWebview();
        loadDataWithCache();
        mBtOk.setVisibility(View.VISIBLE);
    }

    private void loadDataWithCache() {
        String locateFullLanguage = LanguageUtils.getLanguage(App.getApp());
        // The key joins the product id from mAddDeviceParams with the full locale, so each
        // language has its own copy; a miss returns the "" default and skips the cached render.
        String json = (String) MMKVUtils.getValue("question_mmkv_key", CacheKeys.getProductItemCacheKey(mAddDeviceParams.getPid(), locateFullLanguage), "");
        if (!TextUtils.isEmpty(json)) {
            ProductItemBean productItemBean = new Gson().fromJson(json, ProductItemBean.class);
            updateUi(productItemBean);
        }
        // The request is made whether or not the cache held data.
        getProductDetails(mAddDeviceParams.getPid());
    }

    @Override
    protected void updateUi(ProductItemBean productItemBean) {
        if (productItemBean != null) {
            // The HTML is loaded from a string with no base or history URL.
            mWebview.loadDataWithBaseURL(null, productItemBean.getConfigureHelpContent(), "text/html", "utf-8", null);
            // The button keeps its layout text unless the bean supplies non-empty confirm text.
            if (!TextUtils.isEmpty(productItemBean.getNormalConfirmContent())) {
                mBtOk.setText(productItemBean.getNormalConfirmContent());
            }
        }
    }

    private void initWebview() {
        mWebSettings = mWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this same WebView instead of being passed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebSettings != null) {
                    try {
                        // Turns automatic image loading on if it was off; any exception is printed
                        // and ignored so the super call still runs.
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

    @OnClick({R.id.bt_ok})
    public void onViewClicked() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void initListener() {

    }

}
