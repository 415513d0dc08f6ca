/*
 * Edits one socket's name and icon, shows its version, and deletes it. initVariables reads the
 * device from the SDK cache by the id from getStartType and works out the icon index. The name
 * dialog and the icon picker only change what the page shows; nothing is sent until the save menu
 * passes the edited name and the icon string at deviceIndex to updateDeviceInfo. Deleting goes
 * through the event bus: the confirm dialog posts a request, this activity's background subscriber
 * calls the SDK, and on success removal events are posted and MainActivity is opened.
 */
package com.dradafen.iot.view.device.socket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocketSettingActivity extends BaseActionActivity {
    @BindView(R.id.ssi_update_name)
    DeviceSettingItem ssiUpdateName;
    @BindView(R.id.ssi_update_icon)
    DeviceSettingItem ssiUpdateIcon;
    @BindView(R.id.ssi_update_device)
    DeviceSettingItem ssiUpdateDevice;
    @BindView(R.id.cb_update)
    CheckBox cbUpdate;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    private String deviceName;
    private String[] deviceIconStrings;
    private int[] deviceIconRes;
    /**
     * Position of the chosen icon, used in both the icon resource array and the icon string array;
     * set in initVariables, replaced by the picker result, and used to pick the icon string when
     * saving.
     */
    private int deviceIndex;
    private int curDeviceId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_socket_setting);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_title_setting), getString(R.string.common_btn_save));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // Registering here is what lets onEventBackThread receive the delete request that this
        // screen posts to itself.
        registerEventBus();
        curDeviceId = getStartType();
        deviceIconRes = IconManager.socket_icons;
        deviceIconStrings = StringManager.getInstance().getSocketIconStrings();

        DeviceModel device = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        deviceName = device.getDeviceName();
        ssiUpdateName.setItemContent(deviceName);
        ssiUpdateDevice.setItemContent(device.getDeviceVersion());
        String iconString = device.getDeviceIcon();
        deviceIndex = StringManager.getInstance().getStringIndex(deviceIconStrings, iconString);
        // No match (-1) falls back to the last icon, e.g. with 6 icons to index 5.
        deviceIndex = (deviceIndex == -1) ? deviceIconRes.length - 1 : deviceIndex;
        ssiUpdateIcon.setItemIcon(deviceIconRes[deviceIndex]);
    }


    @Override
    protected void initListener() {
        tbTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press replaces the title with the device id.
                tbTitle.setText(curDeviceId + "");
                return true;
            }
        });
    }

    @OnClick({R.id.ssi_update_name, R.id.ssi_update_icon, R.id.ssi_update_device, R.id.tb_menu, R.id.tv_device_delete})
    public void onViewClicked(View view) {
        if (ButtonFastUtil.isFastDoubleClick(view.getId()))
            return;


        switch (view.getId()) {
            case R.id.tb_menu:
                showProgress(R.string.global_tip_saving);

                String newName = ssiUpdateName.getContent();
                // The icon is saved as its string name looked up by deviceIndex, not as a resource
                // id.
                String icon = deviceIconStrings[deviceIndex];
                SYSdk.getDeviceInstance().updateDeviceInfo(curDeviceId, newName, icon, new ResultCallBack() {

                    @Override
                    public void onSuccess(Object response) {
                        dismissProgress();
                        // Other screens learn of the new name and icon through this event, which
                        // carries the device id.
                        postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_DEVICE_INFO).append(curDeviceId));
                        showToast(R.string.global_tip_save_success);
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        dismissProgress();
                        showToast(errorMsg);
                    }
                });

                break;
            case R.id.ssi_update_name:
                // The dialog starts from deviceName, which onText does not change, so it always
                // opens with the name loaded in initVariables; typed text only reaches the item
                // until save.
                AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, deviceName,
                        new AlertEditDialog.onEditListener() {
                            @Override
                            public void onText(String message) {
                                ssiUpdateName.setItemContent(message);
                            }
                        });
                EditText editText = new EditText(mContext);
                alertEditDialog.setView(editText);
                alertEditDialog.show();
                break;
            case R.id.ssi_update_icon:
                Intent intent = new Intent(mContext, SocketIconActivity.class);
                // The current index is passed as the picker's start selection; the answer comes
                // back in onActivityResult.
                intent.putExtra("intentCode", deviceIndex);
                startActivityForResult(intent, 10000);
                break;
            case R.id.tv_device_delete:
                showDeleteDialog();
                break;

        }
    }

    private void showDeleteDialog() {
        AlertMsgDialog alertMsgDialog = new AlertMsgDialog(mContext, getString(R.string.common_setting_page_delete_dialog_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress(R.string.global_tip_delete_ing);
                // The delete itself runs in onEventBackThread once this event reaches it, and the
                // progress shown here is dismissed in the SDK callback there.
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_DEVICE_DELETE));
            }
        });
        alertMsgDialog.show();
    }

    /**
     * Runs off the main thread; only REQUEST_DEVICE_DELETE is handled, and other event kinds pass
     * through with no effect.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackThread(EventMsgObject eventMsgObj) {
        switch (eventMsgObj.what) {

            case EventMsgObject.REQUEST_DEVICE_DELETE:
                SYSdk.getDeviceInstance().deleteDevice(curDeviceId, new ResultCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissProgress();
                        showSuccessView();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        dismissProgress();
                        showToast(errorMsg);
                    }
                });
                break;
        }
    }

    private void showSuccessView() {
        // The success path starts from a background subscriber, so the events, toast and screen
        // change are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both events are posted before MainActivity starts: the first carries the deleted
                // device id, the second has no payload.
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICE_DELETE).append(curDeviceId));
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_DEVICE_NORMAL));
                showToast(R.string.global_tip_delete_success);
                startActivity(MainActivity.class);
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The icon is replaced only on RESULT_OK; if the extra is missing, the last icon's index
        // is used.
        if (resultCode == Activity.RESULT_OK) {
            deviceIndex = data.getIntExtra("data_socket_icon_index", deviceIconRes.length - 1);
            ssiUpdateIcon.setItemIcon(deviceIconRes[deviceIndex]);
        }
    }
}
