/*
 * Screen for viewing and editing one home member, given a home id and a serialized MemberInfo in
 * the intent. initVariables fills the name and account rows and decides, from the viewer's and the
 * member's roles, whether the name can be edited, the admin role toggled and the member deleted.
 * initViewWithAuth then shows controls and attaches the activity as click listener only for the
 * allowed actions. A name change goes through a dialog into the name row, save sends that row's
 * text with the possibly toggled userType, and delete asks for confirmation first. Both calls post
 * an EventBus message and close the screen on success, and a home reload that drops this home also
 * closes it.
 */
package com.dradafen.iot.view.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CheckPhoneUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.MemberInfo;
import com.dradafen.smart.manager.model.HomeModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description  编辑家庭成员
 */
public class MemberEditActivity extends BaseActionActivity implements View.OnClickListener {

    @BindView(R.id.tb_menu)
    TextView mTbMenu;
    @BindView(R.id.iv_admin)
    ImageView mIvAdmin;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.rl_admin)
    RelativeLayout mRlAdmin;
    @BindView(R.id.ssi_name)
    DeviceSettingItem mSsiName;
    @BindView(R.id.ssi_account)
    DeviceSettingItem mSsiAccount;
    /**
     * userId and userType come from the member extra, and userType can then be flipped by the
     * admin icon before save sends it.
     */
    private int userId;
    private int homeId;
    private int userType = 9;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_edit);
        ButterKnife.bind(this);
        initBlackStatusBar();
        registerEventBus();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initVariables() {
        // The field is still 0 here, so a missing extra looks up home 0.
        homeId = getIntent().getIntExtra("homeId", homeId);
        HomeModel currentHome = SYSdk.getCacheInstance().getHomeForId(homeId);
        MemberInfo member = (MemberInfo) getIntent().getSerializableExtra("member");
        // Both the member and its home are required, and without either the screen closes before
        // any view is filled.
        if (null == member || null == currentHome) {
            finish();
            return;
        }

        mSsiName.setItemContent(member.getMemberName());
        mSsiAccount.setItemContent(member.getMemberAccount());
        mSsiAccount.setItemNextGone(false);

        userType = member.getUserType();
        userId = member.getUserId();
        // The logged-in user id from the cache is compared with the member's to tell whether the
        // viewer is editing their own entry.
        boolean userIsThis = SYSdk.getCacheInstance().getUserId() == userId;
        // Defaults: the name can be edited, the admin toggle and delete cannot. Only the branches
        // below change them.
        boolean canEditName = true;
        boolean canNameAdmin = false;
        boolean canDel = false;

        //管理员身份
        if (currentHome.isSuperAdmin()) {
            // A super admin may toggle the role of anyone but themselves and delete anyone but
            // themselves. Example: on their own entry they get name editing only.
            canNameAdmin = !userIsThis;
            canDel = !userIsThis;
        } else {
            // A plain admin viewing someone else cannot touch a super admin at all, may delete a
            // regular member, and may rename but not delete another admin. This branch never
            // offers the admin toggle, and a plain member keeps only name editing.
            if (currentHome.isAdmin() && !userIsThis) {
                if (member.isSuperAdmin()) {
                    canDel = false;
                    canEditName = false;
                } else if (!member.isAdmin()) {
                    canDel = true;
                } else {
                    canDel = false;
                }
            }
        }
        // The icon shows the member's stored type before any toggle, with ic_close for 9.
        mIvAdmin.setImageResource(userType == 9 ? R.mipmap.ic_close : R.mipmap.ic_open);
        initViewWithAuth(canEditName, canNameAdmin, canDel);
    }

    private void initViewWithAuth(boolean nameCanEdit, boolean adminCanEdit, boolean delCanEdit) {
        if (nameCanEdit) {
            setTitleAndMenu(getString(R.string.detail_member_page_Title), getString(R.string.common_btn_save));
        } else {
            setTitleBar(getString(R.string.detail_member_page_Title));
        }
        // Listeners are attached or cleared here rather than by annotation, so a forbidden action
        // has no handler even where its view stays visible. A locked name also loses the save
        // menu, and the title is shown without it.
        mTbMenu.setOnClickListener(nameCanEdit ? this : null);
        mSsiName.setOnClickListener(nameCanEdit ? this : null);
        mSsiName.setItemNextGone(nameCanEdit);
        // Hiding the admin row is paired with clearing the icon's listener.
        mRlAdmin.setVisibility(adminCanEdit ? View.VISIBLE : View.GONE);
        mIvAdmin.setOnClickListener(adminCanEdit ? this : null);
        mBtnDelete.setOnClickListener(delCanEdit ? this : null);
        mBtnDelete.setVisibility(delCanEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each case can only fire if initViewWithAuth attached this activity to that view.
        switch (v.getId()) {
            case R.id.tb_menu:
                save();
                break;
            case R.id.iv_admin:
                // Switch between admin (1) and regular member (9)
                userType = userType == 9 ? 1 : 9;
                mIvAdmin.setImageResource(userType == 9 ? R.mipmap.ic_close : R.mipmap.ic_open);
                break;
            case R.id.ssi_name:
                showChangeNameDialog();
                break;
            case R.id.btn_delete:
                delete();
                break;
        }
    }

    private void showChangeNameDialog() {
        // The dialog starts with the text currently shown in the name row.
        AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, mSsiName.getContent());
        alertEditDialog.setClickOkCancel(false);
        alertEditDialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String text) {
                // The dialog is dismissed only when the text passes both checks, and otherwise a
                // toast is shown and it stays open. This updates only the row, and nothing is sent
                // until save.
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast(App.getApp(), R.string.global_enter_name_tip);
                    return;
                }
                if (CheckPhoneUtil.checkIfExceedMaxLength(text, "NVC")) {
                    ToastUtil.showToast(App.getApp(), R.string.global_exceed_max_len_tips);
                    return;
                }
                alertEditDialog.dismiss();
                mSsiName.setItemContent(text);
            }
        });
        alertEditDialog.setView(new EditText(mContext));
        alertEditDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject eventMsg) {
        if (eventMsg.what != EventMsgObject.DATA_LOAD_HOME) {
            return;
        }
        if (SYSdk.getCacheInstance().getHomeForId(homeId) != null) {
            return;
        }
        finish();
    }

    private void save() {
        // save reads the row, so whatever the dialog last put there is sent. An empty name or one
        // longer than 30 characters is rejected with the range toast.
        String nameContent = mSsiName.getContent();
        if (TextUtils.isEmpty(nameContent) || nameContent.length() > 30) {
            ToastUtil.showToast(this, R.string.global_tip_text_range);
            return;
        }

        if (TextUtils.isEmpty(nameContent)) {
            showToast(R.string.detail_family_page_input_name);
            return;
        }

        showProgress(R.string.global_tip_modify_ing);
        // userType is sent even if unchanged, so a name-only save resubmits the member's current
        // role.
        SYSdk.getMemberInstance().updateHomeMember(homeId, userId, nameContent, userType, new ResultCallBack() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                // This call posts SY_HOME_UPDATE, not a member event, before the screen closes.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_HOME_UPDATE));
                showToast(R.string.global_tip_modify_success);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                dismissProgress();
                showToast(errorMessage);
            }
        });
    }

    public void delete() {
        // doDelete runs only from the confirmation dialog's click, never directly from the button.
        new AlertMsgDialog(mContext, R.string.detail_member_page_delete_tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDelete();
            }
        }).show();
    }

    private void doDelete() {
        showProgress(R.string.global_tip_delete_ing);
        SYSdk.getMemberInstance().deleteHomeMember(homeId, userId, new ResultCallBack() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                showToast(R.string.global_tip_delete_success);
                // userId is appended to the delete event so subscribers can tell which member was
                // removed.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_MEMBER_DELETE).append(userId));
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                dismissProgress();
                showToast(errorMessage);
            }
        });
    }

}
