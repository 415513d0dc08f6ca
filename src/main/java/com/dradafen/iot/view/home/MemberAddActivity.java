/*
 * Screen for adding a member to a home. It reads the home id from the intent, looks the home up in
 * the SDK cache and closes itself if the home is not there. Two filtered inputs take a name and an
 * account, and their text listeners switch the save menu between a hint colour and a selected
 * colour. Tapping the save menu validates the inputs and sends them, with the current userType, to
 * the member service. Only super admins see the admin toggle, which flips userType before save
 * reads it, and an EventBus subscription closes the screen when a home reload no longer contains
 * this home.
 */
package com.dradafen.iot.view.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CustomInputFilter;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.SharedDeviceResult;
import com.dradafen.smart.manager.model.HomeModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description  添加家庭成员
 */
public class MemberAddActivity extends BaseActionActivity implements TextWatcher {

    /**
     * mTbMenu is both the save button, through onViewClicked, and a readiness indicator whose text
     * colour the field listeners change.
     */
    @BindView(R.id.tb_menu)
    TextView mTbMenu;
    @BindView(R.id.tv_name)
    SuperEditText mTvName;
    @BindView(R.id.tv_account)
    SuperEditText mTvAccount;
    @BindView(R.id.iv_admin)
    ImageView mIvAdmin;
    @BindView(R.id.tv_desp)
    TextView mTvDesp;
    @BindView(R.id.rl_admin)
    RelativeLayout mRlAdmin;
    @BindView(R.id.item_auth_desp)
    TextView mItemAuthDesp;

    private HomeModel mHomeModel;
    /**
     * homeId is 0 until initVariables reads the intent, and userType starts at 9 and is sent
     * unchanged unless the admin icon is tapped.
     */
    private int homeId;
    private int userType = 9;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_add);
        // Binding must follow setContentView because the views are looked up in the content that
        // it installs.
        ButterKnife.bind(this);
        initBlackStatusBar();
        // Registration is what lets onEventMainThread receive home reload events while this screen
        // is open.
        registerEventBus();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initVariables() {
        // The field still holds 0 here, so a missing extra makes the screen look up home 0.
        homeId = getIntent().getIntExtra("homeId", homeId);
        mHomeModel = SYSdk.getCacheInstance().getHomeForId(homeId);
        // The return stops the rest of the setup from dereferencing a null home after finish has
        // been requested.
        if (null == mHomeModel) {
            finish();
            return;
        }
        setTitleAndMenu(getString(R.string.detail_family_page_add_member), getString(R.string.common_btn_save));

        // For anyone who is not super admin, the admin row and its description are hidden, so
        // iv_admin cannot be tapped and userType stays 9.
        if (!mHomeModel.isSuperAdmin()) {
            mRlAdmin.setVisibility(View.GONE);
            mItemAuthDesp.setVisibility(View.GONE);
        }

        mTvName.getEdContent().setFilters(new InputFilter[]{new CustomInputFilter()});
        mTvAccount.getEdContent().setFilters(new InputFilter[]{new CustomInputFilter()});

        // The menu starts in the hint colour because both fields start empty. It changes only
        // through these listeners.
        editTextChange(mTvName);
        editTextChange(mTvAccount);
        mTbMenu.setTextColor(getResources().getColor(R.color.text_hint));
    }

    public void editTextChange(final SuperEditText editText) {
        editText.setOnTextEditListener(new SuperEditText.OnTextEditListener() {
            @Override
            public void onTextVisibleChanged(boolean visible) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the edited field is empty, raw or trimmed, the menu goes back to hint.
                // Otherwise it turns selected only when both trimmed fields have text. Example:
                // with name "Ann" filled, typing into account turns it selected, and clearing
                // account to "  " turns it back to hint.
                String ssi_content = editText.getEditText().toString().trim();
                if (s.length() == 0 || TextUtils.isEmpty(ssi_content)) {
                    mTbMenu.setTextColor(getResources().getColor(R.color.text_hint));
                } else {
                    String nameContent = mTvName.getEditText().trim();
                    String accountContent = mTvAccount.getEditText().trim();
                    if (!TextUtils.isEmpty(nameContent) && !TextUtils.isEmpty(accountContent)) {
                        mTbMenu.setTextColor(getResources().getColor(R.color.text_select));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Checks run in order: a silent return when both are empty, then name longer than 30
     * characters, then empty name, then empty account. They use the untrimmed text, unlike the
     * colour listener.
     */
    private void save() {

        String nameContent = mTvName.getEditText();
        String accountContent = mTvAccount.getEditText();

        if (TextUtils.isEmpty(nameContent) && TextUtils.isEmpty(accountContent)) {
            return;
        }

        if (nameContent.length() > 30) {
            ToastUtil.showToast(this, R.string.global_tip_text_range);
            return;
        }

        if (TextUtils.isEmpty(nameContent)) {
            showToast(R.string.detail_family_page_input_name);
            return;
        }

        if (TextUtils.isEmpty(accountContent)) {
            showToast(R.string.detail_family_page_input_email);
            return;
        }

        // The progress shown here is dismissed in both callbacks.
        showProgress(R.string.share_device_page_adding);
        SYSdk.getMemberInstance().addHomeShareMember(homeId, accountContent, nameContent, userType, new ResultCallBack<SharedDeviceResult>() {
            @Override
            public void onSuccess(SharedDeviceResult result) {
                dismissProgress();
                // SY_MEMBER_UPDATE is posted so subscribers can refresh their member lists before
                // this screen closes.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_MEMBER_UPDATE));
                showToast(R.string.share_device_page_add_success);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                dismissProgress();
                // On failure the server's message is shown and the screen stays open with its
                // inputs for another try.
                showToast(errorMessage);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick({R.id.tb_menu, R.id.iv_admin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_menu:
                save();
                break;
            case R.id.iv_admin:
                // Switch between admin (1) and regular member (9)
                userType = userType == 9 ? 1 : 9;
                // The icon tracks userType: ic_close while it is 9 and ic_open otherwise.
                mIvAdmin.setImageResource(userType == 9 ? R.mipmap.ic_close : R.mipmap.ic_open);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject eventMsg) {
        // Only home reloads matter here, and the screen closes only when the reloaded cache no
        // longer has this homeId.
        if (eventMsg.what != EventMsgObject.DATA_LOAD_HOME) {
            return;
        }
        if (SYSdk.getCacheInstance().getHomeForId(homeId) != null) {
            return;
        }
        finish();
    }
}
