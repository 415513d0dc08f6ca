/*
 * Shows a web page in an in-app WebView, with the title and URL taken from the intent extras
 * "title" and "url". The title is capped in width, the page loads only when the network check
 * passes, and links open inside the same view instead of a browser.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.utils.ScreenUtils;
import com.dradafen.iot.R;
import com.dradafen.iot.view.base.BaseActionActivity;

public class WebviewActivity extends BaseActionActivity {

    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.tb_title)
    TextView mTbTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        setTitleBar(getIntent().getStringExtra("title"));
        initBlackStatusBar();
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initVariables() {
        // The title is limited to 30 ems and given a 48dp margin on each side so a long page title
        // cannot overlap the toolbar buttons; the cast fails and is caught if the title's parent
        // is not a RelativeLayout.
        mTbTitle.setMaxEms(30);
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTbTitle.getLayoutParams();
            layoutParams.leftMargin = ScreenUtils.dp2px(this,48);
            layoutParams.rightMargin = ScreenUtils.dp2px(this,48);//规定最大距离
            mTbTitle.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no connection the method returns before loading, so the WebView stays blank.
        if(!checkNetConnect(this)){
            return;
        }
        String url = getIntent().getStringExtra("url");
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new WebViewClient() {
            //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps all navigation inside the
                // app.
                view.loadUrl(url);
                return true;
            }

        });
    }

}
