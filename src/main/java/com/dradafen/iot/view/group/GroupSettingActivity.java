/*
 * Shows the settings screen for one group, letting the user rename it, open its device list for
 * editing, or delete it. The group is looked up by id in the SDK cache; the cached object then
 * supplies the name label and the device count. Renaming and deleting go through SDK callbacks,
 * which update the screen and post GroupEvent messages on EventBus. The activity also subscribes
 * to GroupEvent and EventMsgObject, so changes made elsewhere refresh the count or close the page.
 */
package com.dradafen.iot.view.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CheckPhoneUtil;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.event.GroupEvent;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.UpdateType;
import com.dradafen.smart.manager.model.GroupModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSettingActivity extends BaseActionActivity {
    @BindView(R.id.ssi_update_name)
    DeviceSettingItem mSsiUpdateName;
    @BindView(R.id.ssi_devices)
    DeviceSettingItem mSsiDevices;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;

    /**
     * Id from getStartType(); every later cache lookup and SDK call uses it.
     */
    public int curGroupId;
    /**
     * Cached group object, looked up again by id in updateDeviceNum so the count reflects later
     * cache changes.
     */
    public GroupModel curGroup;
    /**
     * Comes from the "homeId" extra, defaulting to the cache's current home; a reload uses it to
     * check that the home still exists.
     */
    int homeId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_setting);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.common_title_setting));
        initBlackStatusBar();
        curGroupId = getStartType();
        // A null result means the group is no longer cached, so the page closes before it
        // registers for events.
        curGroup = SYSdk.getCacheInstance().getGroupForId(curGroupId);
        if (curGroup == null) {
            LogUtil.e(TAG, "当前内存不存在该设备,结束页面");
            finish();
            return;
        }
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        // An empty or null device list counts as zero, which closes the page.
        if (getSize() == 0) {
            finish();
        }
        homeId = getIntent().getIntExtra("homeId", SYSdk.getCacheInstance().getCurrentHomeId());
        // Non-admins of the current home get no delete button.
        if (!AppHelper.isCurrentHomeAdmin()) {
            mBtnDelete.setVisibility(View.GONE);
            mSsiUpdateName.setItemNextGone(false);
        }
        mSsiUpdateName.setItemContent(curGroup.getGroupName());
        updateDeviceNum();
    }


    /**
     * Builds the count label from the count, a blank-space string and the suffix; when the suffix
     * reads "device", 1 gives "1 device" and 3 gives "3 devices".
     */
    private void updateDeviceNum() {
        curGroup = SYSdk.getCacheInstance().getGroupForId(curGroupId);
        String devices = getString(R.string.room_edit_page_select_suffix);
        int sizes = getSize();
        String deviceTxt = sizes + getString(R.string.blank_space) + (sizes == 1 ?
                devices : devices.replace("device", "devices"));
        mSsiDevices.setItemContent(deviceTxt);
    }

    private int getSize() {
        // A null list counts as zero rather than throwing.
        return curGroup.getGroupDeviceList() == null ? 0 : curGroup.getGroupDeviceList().size();
    }


    @Override
    protected void initListener() {

    }

    /**
     * One handler covers all three bound views and branches on the clicked view's id.
     */
    @OnClick({R.id.ssi_update_name, R.id.ssi_devices, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ssi_update_name:
                showDialog();
                break;
            case R.id.ssi_devices:
                Intent intent = new Intent(this, GroupEditActivity.class);
                // The edit page reads the group id from the "GROUP_ID" extra.
                intent.putExtra("GROUP_ID", curGroupId);
                startActivity(intent);
                break;
            case R.id.btn_delete:
                doDeleteGroup();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        switch (event.getWhat()) {
            case 3:
                updateDeviceNum();
                break;
            case 6:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        switch (event.what) {
            case EventMsgObject.DATA_LOAD_HOME:
                // After home data reloads, the page closes if its home has gone; otherwise it
                // rebuilds the labels.
                if (SYSdk.getCacheInstance().getHomeForId(homeId) == null) {
                    finish();
                    break;
                }
                initVariables();
                initListener();
                break;
            case EventMsgObject.SY_DEVICE_DELETE:
                try {
                    // The event payload must be an Integer device id; any other type or null
                    // throws, and the catch below swallows it.
                    int did = (Integer) event.object;
                    // Only a device that belongs to this group is removed from the local object,
                    // followed by a refresh of the labels.
                    if (GroupHelper.getInstance().getDids(curGroup.getGroupId()).contains(did)) {
                        curGroup.removeGroupDevice(did);
                        initVariables();
                        initListener();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    protected void showDialog() {
        try {
            // The dialog opens with the name currently shown on the item.
            AlertEditDialog alertDialog = new AlertEditDialog(mContext, mSsiUpdateName.getContent());
            alertDialog.setClickOkCancel(false);
            alertDialog.setEditListener(new AlertEditDialog.onEditListener() {
                @Override
                public void onText(String text) {
                    // Empty or over-long input only shows a toast and leaves the dialog open, so
                    // the user can correct it.
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.showToast(GroupSettingActivity.this, R.string.global_enter_name_tip);
                    } else if (CheckPhoneUtil.checkIfExceedMaxLength(text, "NVC")) {
                        ToastUtil.showToast(GroupSettingActivity.this, R.string.global_exceed_max_len_tips);
                    } else {
                        alertDialog.dismiss();
                        // The dialog is dismissed before the request, and false keeps the page
                        // open after success.
                        changeName(text, false);
                    }
                }
            });
            alertDialog.setView(new EditText(mContext));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void changeName(final String groupName, final boolean finish) {
        // Empty add and remove id arrays with UPDATE_INFO send only the new name, with no device
        // ids.
        SYSdk.getGroupInstance().updateGroup(curGroupId, new int[0], new int[0], groupName, UpdateType.UPDATE_INFO, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The cached object and the label take the new name only after the server accepts
                // it.
                curGroup.setGroupName(groupName);
                mSsiUpdateName.setItemContent(groupName);
                dismissProgress();
                // Subscribers receive the group id so they can refresh their copy of this group.
                EventBus.getDefault().post(new GroupEvent(GroupEvent.DATA_CHANGE_GROUP_INFO).append(Integer.valueOf(curGroupId)));
                // The finish flag picks the toast text and whether the page closes.
                if (finish) {
                    showToast(R.string.global_tip_save_success);
                    finish();
                } else {
                    showToast(getString(R.string.global_tip_change_name_success));
                }
            }

            @Override
            public void onError(String code, String error) {
                dismissProgress();
                showToast(error);
            }
        });
    }

    private void doDeleteGroup() {
        try {
            if (null == curGroup) {
                return;
            }
            // Deletion starts only after the user confirms in the message dialog.
            new AlertMsgDialog(mContext, getString(R.string.group_page_delete_tips), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress(R.string.global_tip_delete_ing);
                    SYSdk.getGroupInstance().deleteGroup(curGroupId, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            dismissProgress();
                            // Listeners are told which group id went away before this page closes.
                            EventBus.getDefault().post(new GroupEvent(5).append(Integer.valueOf(curGroupId)));
                            finish();
                        }

                        @Override
                        public void onError(String code, String error) {
                            dismissProgress();
                            showToast(error);
                        }
                    });

                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
