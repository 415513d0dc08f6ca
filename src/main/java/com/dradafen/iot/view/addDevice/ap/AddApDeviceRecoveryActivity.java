/*
 * Shows factory-reset guidance for adding a device in compatibility mode, then passes the
 * add-device params on to ConnectDeviceAPActivity. initVariables fills the page at once from a
 * cached product entry, then requests fresh product details for the same pid. updateUi sets the
 * guide text, the first image and the button label from a ProductItemBean.
 */
package com.dradafen.iot.view.addDevice.ap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 手动添加兼容模式页面
 */
public class AddApDeviceRecoveryActivity extends BaseAddDeviceActivity {

    @BindView(R.id.tv_guide)
    TextView mTvGuide;
    @BindView(R.id.item_1)
    ImageView mItem1;
    @BindView(R.id.bt_ok)
    Button mBtOk;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ap_recovery);
        ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initVariables() {
        setTitleBar(getString(R.string.config_compatibility_mode));
        // Without a pid nothing is loaded, and the page keeps its layout defaults.
        if (mAddDeviceParams.getPid() != null) {
            String lang = LanguageUtils.getLanguage(App.getApp());
            // The cache key combines the pid with the current language, so each language keeps its
            // own cached product text. The value is read from the "question_mmkv_key" store, with
            // an empty default.
            String mmvkKey = CacheKeys.getProductItemCacheKey(mAddDeviceParams.getPid(), lang);
            String question = (String) MMKVUtils.getValue("question_mmkv_key", mmvkKey, "");
            if (!TextUtils.isEmpty(question)) {
                // A cached entry is shown at once; getProductDetails then asks for this pid's
                // details.
                updateUi(new Gson().fromJson(question, ProductItemBean.class));
            }
            getProductDetails(mAddDeviceParams.getPid());
        }
    }

    @OnClick(R.id.bt_ok)
    public void onViewClicked() {
        Intent intent = new Intent(AddApDeviceRecoveryActivity.this, ConnectDeviceAPActivity.class);
        // Forwards the params under the "AddDeviceParams" extra. This page is not finished, so the
        // back key returns to it.
        intent.putExtra("AddDeviceParams", mAddDeviceParams);
        startActivity(intent);
    }

    @Override
    protected void updateUi(ProductItemBean bean) {
        // Any exception, such as one from a null bean, is printed, and the rest of the updates in
        // this method are skipped.
        try {
            String factoryResetContent = bean.getFactoryResetContent();
            mTvGuide.setText(trim(factoryResetContent));
            String apConfigureUrls = bean.getApConfigureUrls();
            // Splits the comma-separated list and loads only the first URL into mItem1. The flag
            // is set when that URL contains ".gif" in any case, so "a.GIF,b.png" loads a.GIF with
            // the flag true. An empty list hides the image.
            String[] urls = TextUtils.isEmpty(apConfigureUrls) ? new String[0] : apConfigureUrls.split(",");
            if (TextUtils.isEmpty(apConfigureUrls)) {
                mItem1.setVisibility(View.GONE);
            }
            for (int i = 0; i < urls.length; i++) {
                boolean isGlide = urls[i].toLowerCase().contains(".gif");
                if (i == 0)
                    loadImage(isGlide, mItem1, urls[i]);
            }
            // Confirm text from the bean is used when present. Otherwise pid 00010105000101 gets
            // its own label and every other pid gets the shared one.
            if (TextUtils.isEmpty(bean.getCompatibleConfirmContent())) {
                if ("NVC".equals("NVC")) {
                    Log.i(TAG, "mAddDeviceParams.getPid():" + mAddDeviceParams.getPid());
                    if (mAddDeviceParams.getPid().equals("00010105000101")) {
                        mBtOk.setText(getString(R.string.recovery_device_page_confirm1));
                    } else {
                        mBtOk.setText(getString(R.string.ap_recovery_device_page_confirm));
                    }
                } else {
                    mBtOk.setText(getString(R.string.common_text_next));
                }
            } else {
                mBtOk.setText(bean.getCompatibleConfirmContent());
            }
            setButtonGravity(mBtOk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
