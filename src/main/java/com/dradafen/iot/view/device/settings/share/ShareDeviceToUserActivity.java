/*
 * Lets the user share one device with another account typed into a text field. initVariables
 * resolves the device from the SDK cache by the start id and, when a manifest exists for its
 * product, shows its icon and name. Tapping share rejects an empty account, shows a progress
 * dialog and calls the share manager. Success posts the shared-list change event, closes the
 * screen and confirms with a toast; failure shows the error and keeps the screen open.
 */
package com.dradafen.iot.view.device.settings.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.InputUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备分享界面
 */
public class ShareDeviceToUserActivity extends BaseActionActivity {

    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.ic_device)
    ImageView mIcDevice;
    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;
    @BindView(R.id.btn_share)
    Button mBtnShare;

    /**
     * Device id from getStartType; it is the device sent to the share manager.
     */
    int curDeviceId;
    DeviceModel mDeviceModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_share_to_user);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.device_setting_share_device));
        initBlackStatusBar();
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        mDeviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        // With no cached device, icon and name keep their layout defaults while sharing still uses
        // curDeviceId.
        if (mDeviceModel == null) return;
        BaseDeviceManifest manifest = SYSdk.getResourceManager().getDeviceManifest(mDeviceModel.getProductId());
        // Icon and name are set together, and only when a manifest is found for the product id.
        if (manifest != null) {
            mIcDevice.setImageResource(manifest.getDeviceConfig().getDeviceIcon(mDeviceModel.getProductId()));
            mTvDeviceName.setText(mDeviceModel.getDeviceName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msgObject) {
        int what = msgObject.what;
    }

    @Override
    protected void initListener() {
        // Tapping the root layout hides the soft keyboard.
        findViewById(R.id.cl_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.hideInput(ShareDeviceToUserActivity.this);
            }
        });
    }

    @OnClick(R.id.btn_share)
    public void onViewClicked() {
        // Only an empty field is rejected; text made only of spaces passes to the SDK as typed.
        String user = mEtAccount.getText().toString();
        if (TextUtils.isEmpty(user)) {
            showToast(R.string.share_device_accout_not_null);
            return;
        }
        showProgress(R.string.share_device_sharing);
        SYSdk.getShareManager().shareDeviceToUser(curDeviceId, user, new ResultCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The progress dialog is dismissed first on both outcomes.
                dismissProgress();
                // 22029: the shared list of this device has changed
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_SHARED_DEVICE));
                finish();
                // The toast uses the application context because the activity has already been
                // told to finish.
                ToastUtil.showToast(App.getApp(), R.string.share_device_share_success);
            }

            @Override
            public void onError(String code, String error) {
                dismissProgress();
                showToast(error);
            }
        });
    }


}
