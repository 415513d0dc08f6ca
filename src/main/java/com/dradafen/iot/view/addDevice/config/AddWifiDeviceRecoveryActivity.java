/*
 * Shows the reset and setup instructions for the product being added, then sends the user on to
 * Wi-Fi or gateway BLE configuration. initVariables picks the pid from the scan result, the QR
 * info or the plain params. It shows any cached product details at once and then requests fresh
 * details for the same pid. updateUi sets the guide text, the first guide image, the help link and
 * the confirm caption from those details. The confirm button stays inactive for 5 seconds, and
 * while CountTimeEnable is true a press does nothing. Returning OK from the help screen acts like
 * pressing confirm.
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
import com.dradafen.iot.view.addDevice.AddGatewayBleConfigActivity;
import com.dradafen.iot.view.addDevice.ProductHelpDetailsActivity;
import com.dradafen.iot.view.addDevice.ap.AddApDeviceRecoveryActivity;
import com.dradafen.iot.view.addDevice.params.AddDeviceParams;
import com.dradafen.smart.bean.ProductItemBean;

public class AddWifiDeviceRecoveryActivity extends BaseAddDeviceActivity {


    @BindView(R.id.item_1)
    ImageView mItem1;
    @BindView(R.id.bt_ok)
    Button mBtOk;
    @BindView(R.id.tv_show_help)
    TextView mTvShowHelp;
    @BindView(R.id.tv_guide)
    TextView mTvGuide;
    String ssid;
    String password;


    String curPid = null;
    /**
     * Created with the activity, so the delayed runnable below runs on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Gates the confirm button: it is true at start and cleared by the 5-second delayed task, and
     * only then does onViewClicked navigate.
     */
    boolean CountTimeEnable = true;

    @Override
    protected void initVariables() {
        // Gateway BLE setup hides the right menu. Other setups label it as compatibility mode,
        // which opens AP recovery through onViewClicked(View).
        if (mAddDeviceParams.isGatewayConfigBleDevice()) {
            setTitleBar(getString(R.string.add_device_page_title));
            setRightMenuGone();
        } else {
            setTitleAndMenu(getString(R.string.add_device_page_title), getString(R.string.config_compatibility_mode));
            TextView rightMenu = findViewById(R.id.tb_menu);
            rightMenu.setTextColor(getResources().getColor(R.color.text_black));
        }

        // The pid comes from the scan result in scan mode, from QR info in QR mode, and otherwise
        // from the params. It is null only when the chosen source has none.
        if (mAddDeviceParams.getAddDeviceType() == AddDeviceParams.ADD_DEVICE_TYPE_SCAN
                && mAddDeviceParams.getGtScanResult() != null) {
            curPid = mAddDeviceParams.getGtScanResult().getPid();
        } else if (mAddDeviceParams.getAddDeviceType() == AddDeviceParams.ADD_DEVICE_TYPE_QRCODE
                && mAddDeviceParams.getQRInfo() != null) {
            curPid = mAddDeviceParams.getQRInfo().getPID();
        } else {
            curPid = mAddDeviceParams.getPid();
        }

        if (curPid != null) {

            String locate = LanguageUtils.getLanguage(App.getApp());
            // The cache key is built from curPid, the same pid that getProductDetails fetches.
            String cacheKey = CacheKeys.getProductItemCacheKey(curPid, locate);
            // Defaults to an empty string, so an uncached product skips the Gson parse and waits
            // for getProductDetails.
            String cacheValue = (String) MMKVUtils.getValue("question_mmkv_key", cacheKey, "");
            if (!TextUtils.isEmpty(cacheValue)) {
                ProductItemBean bean = new Gson().fromJson(cacheValue, ProductItemBean.class);
                updateUi(bean);
            }
            getProductDetails(curPid);
        }

        if ("NVC".equals("NVC")) {
            // Shows the disabled button image first; after 5000 ms the enabled image is set and
            // the gate is lifted.
            mBtOk.setBackgroundResource(R.mipmap.sign_btn_in_dis);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBtOk.setBackgroundResource(R.mipmap.sign_btn_in);
                    CountTimeEnable = false;
                }
            }, 5000);

        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifi_recovery);
        ButterKnife.bind(this);
        initBlackStatusBar();

    }

    @Override
    protected void updateUi(ProductItemBean bean) {
        if (bean == null) {
            return;
        }
        //配网页面
        //产品配置页面图片
        String configureUrl = bean.getConfigureUrls();
        //产品配置页面内容
        String configureContent = bean.getProductConfigureContent();
        String trim = bean.getFactoryResetContent();// 还原设备
        // With no factory-reset content after trimming, the right menu is hidden.
        if (TextUtils.isEmpty(trim(trim))) {
            setRightMenuGone(); // 去除还原设备跳转
        }
        Log.i(TAG, "product.getConfigureHelpContent():" + bean.getConfigureHelpContent());
        String tvShowHelp = bean.getConfigureHelpContent();// 产品配置页面头部用户反馈内容(tv_show_help)
        // The help link appears only when the help text is at least 20 characters after trimming.
        // For example, a 15-character text keeps it hidden.
        if (tvShowHelp == null || "".equals(bean.getConfigureHelpContent()) || bean.getConfigureHelpContent().trim().length() < 20) {
            mTvShowHelp.setVisibility(View.GONE);
        } else {
            mTvShowHelp.setVisibility(View.VISIBLE);
        }

        // The listener is attached whether or not the link is visible. The result code from
        // request 1000 is handled in onActivityResult.
        mTvShowHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductHelpDetailsActivity.class);
                intent.putExtra("AddDeviceParams", mAddDeviceParams);
                startActivityForResult(intent, 1000);

            }
        });
        // An empty server caption falls back to a local string. Under the always-true literal
        // test, one specific pid gets the alternate confirm text.
        if (TextUtils.isEmpty(bean.getNormalConfirmContent())) { // 按钮文本

            if ("NVC".equals("NVC")) {
                Log.i(TAG, "mAddDeviceParams.getPid():" + mAddDeviceParams.getPid());
                if (mAddDeviceParams.getPid().equals("00010105000101")) {
                    mBtOk.setText(getString(R.string.recovery_device_page_confirm1));
                } else {
                    mBtOk.setText(getString(R.string.recovery_device_page_confirm));
                }
            } else {
                mBtOk.setText(getString(R.string.common_text_next));
            }
        } else {
            mBtOk.setText(bean.getNormalConfirmContent());
        }
        setButtonGravity(mBtOk);
        /**
         * 配网页面配置
         */
        try {
            // Image URLs are comma-separated. Only the first one is loaded: for "a.gif,b.png",
            // a.gif is loaded as a GIF into mItem1 and b.png is ignored.
            String[] pics = TextUtils.isEmpty(configureUrl) ? new String[0] : configureUrl.split(",");

            mTvGuide.setText(trim(configureContent));
            if (TextUtils.isEmpty(configureUrl)) {
                mItem1.setVisibility(View.GONE);
            } else {
                mItem1.setVisibility(View.VISIBLE);
            }
            boolean showGp = !TextUtils.isEmpty(trim(configureContent));
            for (int i = 0; i < pics.length; i++) {
                // Checks for the substring case-insensitively, so ".GIF" and URLs with a query
                // string after ".gif" both count as GIF.
                boolean isGif = pics[i].toLowerCase().contains(".gif");
                if (i == 0) {
                    loadImage(isGif, mItem1, pics[i]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void initListener() {
    }

    @OnClick(R.id.bt_ok)
    public void onViewClicked() {

        // Both literals are the same, so this branch never runs and navigation always goes through
        // the CountTimeEnable check. Gateway BLE devices go to the BLE config screen instead of
        // Wi-Fi config.
        if (!"NVC".equals("NVC")) {
            Intent intent = new Intent(mContext, AddWifiDeviceConfigActivity.class);
            if (mAddDeviceParams.isGatewayConfigBleDevice()) {
                intent = new Intent(mContext, AddGatewayBleConfigActivity.class);
            }
            intent.putExtra("AddDeviceParams", mAddDeviceParams);
            startActivity(intent);
        } else if (!CountTimeEnable) {
            Intent intent = new Intent(mContext, AddWifiDeviceConfigActivity.class);
            if (mAddDeviceParams.isGatewayConfigBleDevice()) {
                intent = new Intent(mContext, AddGatewayBleConfigActivity.class);
            }
            intent.putExtra("AddDeviceParams", mAddDeviceParams);
            startActivity(intent);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result goes on to configuration, still
        // subject to the 5-second gate.
        if (resultCode == RESULT_OK) {
            onViewClicked();
        }
    }

    @OnClick(R.id.tb_menu)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_menu:
                // Opens the AP-mode recovery flow with the same parameters and leaves this screen
                // on the back stack.
                Intent intent = new Intent(mContext, AddApDeviceRecoveryActivity.class);
                intent.putExtra("AddDeviceParams", mAddDeviceParams);
                startActivity(intent);
                break;
        }
    }

}
