/*
 * Shows factory-reset instructions for the device being added, then opens the QR scanner. The pid
 * comes from the scan result, the QR info, or the params, depending on the add type. Cached
 * product JSON is shown at once and fresh details are requested. The OK button shows a disabled
 * background for 5 seconds, and CountTimeEnable blocks taps until a handler post clears it.
 * updateUi sets the help link, button text, guide text and first guide image. RESULT_OK from the
 * help page acts like pressing OK.
 */
package com.dradafen.iot.view.addDevice.config;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.dradafen.iot.view.addDevice.ProductHelpDetailsActivity;
import com.dradafen.iot.view.addDevice.params.AddDeviceParams;
import com.dradafen.iot.view.addDevice.type.ScanQRCodeActivity;
import com.dradafen.smart.bean.ProductItemBean;

/**
 * 恢复出厂操作提示页
 */
public class AddMusicDeviceRecoveryActivity extends BaseAddDeviceActivity {

    @BindView(R.id.tv_show_help)
    TextView mTvShowHelp;
    @BindView(R.id.bt_ok)
    Button   mBtOk;
    @BindView(R.id.item_1)
    ImageView mItem1;
    @BindView(R.id.tv_guide)
    TextView mTvGuide;
    String curPid = null;
    /**
     * Created when the activity is constructed on the main thread, so posted runnables run on the
     * UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * While true, OK taps are ignored; set false 5 seconds after initVariables.
     */
    boolean CountTimeEnable = true;

    String ssid;
    String password;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifi_recovery);
        ButterKnife.bind(this);
        initBlackStatusBar();

    }

    @Override
    protected void initVariables() {
        setTitleBar(getString(R.string.add_device_page_title2));
        setRightMenuGone();
        // Scan results and QR info give the pid for those add types; otherwise, or if they are
        // null, the params pid is used.
        if (mAddDeviceParams.getAddDeviceType() == AddDeviceParams.ADD_DEVICE_TYPE_SCAN && mAddDeviceParams.getGtScanResult() != null) {
            curPid = mAddDeviceParams.getGtScanResult().getPid();
        } else if (mAddDeviceParams.getAddDeviceType() == AddDeviceParams.ADD_DEVICE_TYPE_QRCODE && mAddDeviceParams.getQRInfo() != null) {
            curPid = mAddDeviceParams.getQRInfo().getPID();
        } else {
            curPid = mAddDeviceParams.getPid();
        }

        if (curPid != null) {


            String language = LanguageUtils.getLanguage(App.getApp());
            // An empty default means no cached product for this pid and language.
            String productCache = (String) MMKVUtils.getValue("question_mmkv_key", CacheKeys.getProductItemCacheKey(curPid, language),"");

            if (!TextUtils.isEmpty(productCache)){
                Gson           gson = new Gson();
                ProductItemBean product    = gson.fromJson(productCache, ProductItemBean.class);
                updateUi(product);
            }

            getProductDetails(curPid);
        }

        // Two equal literals, so this block always runs.
        if ("NVC".equals("NVC")) {
            mBtOk.setBackgroundResource(R.mipmap.sign_btn_in_dis);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBtOk.setBackgroundResource(R.mipmap.sign_btn_in);
                    CountTimeEnable = false;
                }
            },5000);
        }


    }

    @Override
    protected void initListener() {
    }

    /**
     * The menu click is bound but does nothing.
     */
    @OnClick({R.id.tb_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_menu:
                break;
        }
    }


    @OnClick({R.id.bt_ok})
    public void onViewClicked() {
        // For example, a tap 3 seconds after opening returns here; after 5 seconds it opens the
        // scanner.
        if (CountTimeEnable)
            return;
        startActivity(new Intent(mContext, ScanQRCodeActivity.class));
    }

    @Override
    protected void updateUi(ProductItemBean product){

        // Nothing is updated for a missing product.
        if (product == null)
            return;
        String configureUrls = product.getConfigureUrls();
        String text =  product.getProductConfigureContent();



        if (TextUtils.isEmpty(trim(product.getFactoryResetContent()))) {
            setRightMenuGone();
        }
        Log.i(TAG, "product.getConfigureHelpContent():" + product.getConfigureHelpContent());

        // Help is shown only for trimmed help content of at least 20 characters; 19 characters
        // hides it.
        if (product.getConfigureHelpContent() != null && (!"".equals(product.getConfigureHelpContent())) && (product.getConfigureHelpContent().trim().length() >= 20)) {
            mTvShowHelp.setVisibility(View.VISIBLE);
        } else {
            mTvShowHelp.setVisibility(View.GONE);
        }

        // Set even when the link is hidden; the help page's result comes back with request code
        // 1000 in onActivityResult.
        mTvShowHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductHelpDetailsActivity.class);
                intent.putExtra("AddDeviceParams", mAddDeviceParams);
                startActivityForResult(intent, 1000);
            }
        });

        // Without custom confirm text, the label depends on the params pid, not curPid.
        if (TextUtils.isEmpty(product.getNormalConfirmContent())) {
            if ("NVC".equals("NVC")) {
                Log.i(TAG, "mAddDeviceParams.getPid():" + mAddDeviceParams.getPid());
                if (mAddDeviceParams.getPid().equals("00010105000101"))
                    mBtOk.setText(getString(R.string.recovery_device_page_confirm1));
                else if (mAddDeviceParams.getPid().equals("0001070D000101"))
                    mBtOk.setText(getString(R.string.recovery_device_page_confirm3));
                else
                    mBtOk.setText(getString(R.string.recovery_device_page_confirm));
            } else {
                mBtOk.setText(getString(R.string.common_text_next));
            }
        } else {
            mBtOk.setText(product.getNormalConfirmContent());
        }

        setButtonGravity(mBtOk);

        try {
            // A null configureUrls gives an empty URL list, so the guide text and image are still
            // updated.
            String[] url = configureUrls == null ? new String[0] : configureUrls.split(",");

            mTvGuide.setText(trim(text));
            if (TextUtils.isEmpty(configureUrls)) {
                mItem1.setVisibility(View.GONE);
            } else {
                mItem1.setVisibility(View.VISIBLE);
            }
            boolean isText = TextUtils.isEmpty(trim(text));

            // Only the first URL is loaded; ".gif" is detected case-insensitively. For example,
            // "a.png,b.GIF" loads only "a.png" as a non-GIF.
            for (int i = 0; i < url.length; i++) {
                boolean isGif = url[i].toLowerCase().contains(".gif");
                if (i==0)
                    loadImage(isGif,mItem1,url[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 is started here; OK still respects CountTimeEnable.
        if (resultCode == RESULT_OK)
            onViewClicked();
    }
}
