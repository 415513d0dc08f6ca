/*
 * On an OK click, reads the three fields and checks them locally. It then sends the old and new
 * password to the SDK while the button is disabled and a progress dialog shows. Success closes the
 * page; failure enables the button again and shows the server's message as a toast.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;

/**
 * Account security: change the password. The current password and the new one (typed twice)
 * go to the SDK's updateUserPassword; the page closes when the server accepts them.
 */
public class SafeActivity extends BaseActionActivity {

    @BindView(R.id.set_old_pwd)
    SuperEditText setOldPwd;
    @BindView(R.id.set_pwd)
    SuperEditText setPwd;
    @BindView(R.id.set_pwd2)
    SuperEditText setPwd2;
    @BindView(R.id.bt_ok)
    Button btOk;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_safe);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.lbl_change_password));
        initBlackStatusBar();
        setRightMenuGone();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.bt_ok)
    public void onViewClicked(View view) {
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        // trim drops surrounding spaces, so a password typed as " abc " is checked and sent as
        // abc.
        String oldPwd = setOldPwd.getEditText().trim();
        String pwd = setPwd.getEditText().trim();
        String pwd2 = setPwd2.getEditText().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            showToast(R.string.global_tip_pwd_not_null);
            return;
        }
        // Same checks, in the same order, as the reset-password page.
        if (checkPasswordFormat(pwd)) return;
        // Each check that returns true stops the click here, before any network call is made.
        if (checkPasswordFormat(pwd2)) return;
        // The two-argument call takes both new entries together, after each has passed on its own.
        if (checkPasswordFormat(pwd, pwd2)) return;
        if (!checkNetConnect(this)) return;
        // The button stays disabled until a callback runs, so a second tap cannot send a second
        // request; both callbacks enable it again.
        btOk.setEnabled(false);
        showProgress(getString(R.string.global_tip_modify_ing));
        SYSdk.getUserInstance().updateUserPassword(oldPwd, pwd, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                dismissProgress();
                btOk.setEnabled(true);
                showToast(R.string.global_tip_modify_success);
                finish();
            }

            @Override
            public void onError(String code, String error) {
                dismissProgress();
                btOk.setEnabled(true);
                // The fields keep their text, so the user can correct the entries and retry.
                showToast(error);
            }
        });
    }
}
