/*
 * Shows and toggles the account's message ignore status as an on/off icon. The icon first reflects
 * the value passed in by the starting screen, then the value fetched through
 * AppHelper.getUserMessage, and a tap sends the opposite status to the server. The field
 * messageIgnoreStatus holds the last value shown and is changed only after the server answers.
 */
package com.dradafen.iot.view.message;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.MessageInfoResult;

public class UserMessageSettingsActivity extends BaseAddDeviceActivity {
    @BindView(R.id.item_icon)
    ImageView mItemIcon;
    /**
     * 1 shows ic_open; any other value shows ic_close.
     */
    int messageIgnoreStatus;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_message_settings);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.comm_setting_page_msg_setting));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        messageIgnoreStatus = getStartType();
        // Shows the passed-in value at once, before the fetch below returns.
        mItemIcon.setImageResource(messageIgnoreStatus == 1 ? R.mipmap.ic_open : R.mipmap.ic_close);
        userGetMessageInfos();
    }

    private void userGetMessageInfos() {
        AppHelper.getUserMessage(new ResultCallBack<MessageInfoResult>() {
            @Override
            public void onSuccess(MessageInfoResult result) {
                // The server's value replaces the one passed in.
                messageIgnoreStatus = result.getMessageIgnoreStatus();
                mItemIcon.setImageResource(messageIgnoreStatus == 1 ? R.mipmap.ic_open : R.mipmap.ic_close);
            }

            @Override
            public void onError(String code, String error) {
                showToast(error);
            }
        });
    }

    @Override
    protected void initListener() {

    }


    @OnClick(R.id.item_icon)
    public void onViewClicked() {
        showProgress(R.string.global_tip_modify_ing);
        int messageIgnoreStatus = this.messageIgnoreStatus;
        // The switch flips the account's status (1 = open); the icon follows once the server has it.
        final int status = messageIgnoreStatus == 1 ? 0 : 1;
        SYSdk.getCommonInstance().userSetIgnoreMessage(status, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                dismissProgress();
                // Qualified with the class name because the local variable of the same name
                // shadows the field.
                UserMessageSettingsActivity.this.messageIgnoreStatus = status;
                mItemIcon.setImageResource(status == 1 ? R.mipmap.ic_open : R.mipmap.ic_close);
            }

            // On error the field and icon keep their previous value, so another tap requests the
            // same change.
            @Override
            public void onError(String code, String error) {
                dismissProgress();
                showToast(error);
            }
        });
    }
}
