package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.common.AppManager;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.DataCleanManager;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.LoginActivity;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;

import java.io.File;

/**
 * Settings page of the My tab: cache size and clearing, the about page, and logout.
 */
public class MySettingActivity extends BaseActionActivity {

    @BindView(R.id.si_cache)
    DeviceSettingItem siCache;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.comm_setting_page_title));
        initBlackStatusBar();
        setRightMenuGone();
    }

    @Override
    protected void initVariables() {
        initCache();
    }

    @Override
    protected void initListener() {
    }

    /** Shows the size of the app's cache directory; a failed measurement keeps the old text. */
    private void initCache() {
        try {
            siCache.setItemContent(DataCleanManager.getCacheSize(new File(getCacheDir().getPath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.si_cache, R.id.si_about, R.id.bt_logout})
    public void onViewClicked(View view) {
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.si_cache:
                clearCache();
                break;
            case R.id.si_about:
                // The My tab's "About" row opens this page in this build, so About is one level down.
                startActivity(AboutActivity.class);
                break;
            case R.id.bt_logout:
                logout();
                break;
        }
    }

    private void clearCache() {
        new AlertMsgDialog(this, getString(R.string.common_setting_page_tip_clear_cache), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCleanManager.cleanInternalCache(MySettingActivity.this);
                    initCache();
                    showToast(R.string.global_tip_clean_success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * After confirmation the SDK logs out; on success the saved login flag is cleared, every
     * screen is closed and the login page opens. A refused logout stays here and shows the error.
     */
    private void logout() {
        AlertMsgDialog dialog = new AlertMsgDialog(this, getString(R.string.logout_hint), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(getString(R.string.global_tip_exit_ing));
                SYSdk.getUserInstance().logout(new ResultCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        toLogin();
                    }

                    @Override
                    public void onError(String code, String error) {
                        dismissProgress();
                        showToast(error);
                    }
                });
            }
        });
        dialog.show();
        dialog.setPositiveButtonText(getString(R.string.common_btn_sure));
    }

    private void toLogin() {
        dismissProgress();
        SPUtil.remove(App.getApp(), CacheKeys.getLoginSuccessKey());
        AppManager.getInstance().finishAllActivity();
        startActivity(LoginActivity.class);
    }
}
