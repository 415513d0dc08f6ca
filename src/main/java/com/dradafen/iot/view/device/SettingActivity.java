/*
 * Shows one device's name, room, MAC and version, and lets the user rename or delete it, start a
 * firmware update or query MCU details. The device id comes from the start type, and both
 * initVariables and onResume reload the rows from DeviceDataManager, so values edited on other
 * screens appear on return. Renaming and server-side deletion go through Retrofit calls authorised
 * by the stored user token. Deletion is a chain: the dialog posts REQUEST_DEVICE_DELETE, the
 * background subscriber picks local or server removal, and showSuccessView finally drops the local
 * record and returns to MainActivity.
 */
package com.dradafen.iot.view.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.common.MeshAddressManager;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.data.type.ClassType;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.data.RoomDataManager;
import com.dradafen.iot.manager.mesh.MeshCmd;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.manifest.BaseDeviceManifest;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.base.BaseActionActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Settings screen for a single device, keyed by the id it was started with.
 */
public class SettingActivity extends BaseActionActivity {

    @BindView(R.id.ssi_update_name)
    DeviceSettingItem ssiUpdateName;
    @BindView(R.id.ssi_room)
    DeviceSettingItem ssiRoom;
    @BindView(R.id.ssi_update_device)
    DeviceSettingItem ssiUpdateDevice;
    @BindView(R.id.ssi_mac)
    DeviceSettingItem ssiMac;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tv_device_delete)
    TextView tvDeviceDelete;

    /**
     * 当前设备ID
     */
    private int curDeviceId;
    /**
     * Name read at load time; the rename paths take their text from the dialog or the name row
     * instead.
     */
    private String deviceName;
    DeviceModel deviceModel;
    BaseDeviceManifest deviceManifest;
    /**
     * Counts taps on the MAC row so that only every fifth tap sends an MCU query.
     */
    int clickMcu = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_setting);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.common_title_setting));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        registerEventBus();
        curDeviceId = getStartType();
        initDeviceInfo();
    }

    /**
     * Fills the four setting rows from the cached DeviceModel; if the id is unknown the rows keep
     * their previous text and deviceManifest stays null.
     */
    private void initDeviceInfo() {
        deviceModel = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
        if (deviceModel != null) {
            deviceManifest = PidManager.getInstance().getDeviceManifest(deviceModel.getProductId());
            deviceName = deviceModel.getDeviceName();
            ssiUpdateName.setItemContent(deviceName);
            int roomId = deviceModel.getRoomId();
            ssiRoom.setItemContent(RoomDataManager.getInstance().getRoomNameForId(roomId));
            ssiMac.setItemContent(deviceModel.getDeviceMac());
            ssiUpdateDevice.setItemContent(deviceModel.getDeviceVersion());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDeviceInfo();
    }

    @Override
    protected void initListener() {
        tbTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tbTitle.setText(curDeviceId + "");
                return true;
            }

        });
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @OnClick({R.id.ssi_update_name, R.id.ssi_update_device, R.id.ssi_mac, R.id.tv_device_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ssi_update_name:
                // The dialog is seeded with the name currently shown in the row.
                AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, ssiUpdateName.getContent());
                alertEditDialog.setClickOkCancel(false);
                alertEditDialog.setEditListener(new AlertEditDialog.onEditListener() {
                    @Override
                    public void onText(String text) {
                        // Accepts 1 to 30 characters; anything else shows the range tip and leaves
                        // the dialog open for another try.
                        if (TextUtils.isEmpty(text) || text.length() > 30) {
                            ToastUtil.showToast(SettingActivity.this, R.string.global_tip_text_range);
                            return;
                        }
                        alertEditDialog.dismiss();
                        // false keeps this screen open after a successful rename and refreshes the
                        // row instead of finishing.
                        changeName(text, false);
                    }

                });
                alertEditDialog.setView(new EditText(mContext));
                alertEditDialog.show();
                break;
            case R.id.tb_menu:
                showProgress(R.string.global_tip_saving);
                String deviceName = ssiUpdateName.getContent();
                changeName(deviceName, true);
                break;
            case R.id.ssi_mac:
                clickMcu++;
                // With a running count, taps 5, 10, 15 and so on pass this check; a query is only
                // sent when the manifest says the product has an MCU.
                if(clickMcu%5==0){
                    if(deviceManifest!=null && deviceManifest.getDeviceConfig().isHaveMcu()){
                        showToast("开始查询MCU信息");
                        // The reply is not handled here; it arrives as DATA_CHANGE_MCU_INFO in
                        // onEventMainThread.
                        SendManager.getInstance().getMcuInfo(curDeviceId, null);
                    }
                    break;
                }
                break;
            case R.id.ssi_update_device:
                startActivity(DeviceUpdateActivity.class, curDeviceId);
                break;

            case R.id.tv_device_delete:
                new AlertMsgDialog(mContext, R.string.common_setting_page_delete_dialog_msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProgress(R.string.global_tip_delete_ing);
                        // Deletion continues in onEventBackThread off the main thread; the
                        // progress shown here is dismissed on every outcome there.
                        postEvent(EventMsg.REQUEST_DEVICE_DELETE);
                    }
                }).show();
                break;
        }
    }

    /**
     * Sends the new name to the server and, only on success, updates the local cache and notifies
     * other screens; finish chooses between closing the screen with a save toast and staying with
     * the refreshed row.
     */
    private void changeName(String deviceName, boolean finish) {
        // The token is read from SharedPreferences on each call, with an empty string when none is
        // stored.
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        Call<String> call = RetrofitHelper.getInstance().getService().updateDeviceInfo(RequestBodyManager.updateDeviceInfo(token, curDeviceId, null, deviceName));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                // Progress is dismissed before the result branches, so it also closes after a
                // failure.
                dismissProgress();
                if (t == null) {
                    //修改本地和更改UI 即时刷新相关UI
                    DeviceDataManager.getInstance().updateDeviceInfo(curDeviceId, null, deviceName);
                    // The event carries the device id, so listeners can tell which device was
                    // renamed.
                    postEvent(EventMsg.DATA_CHANGE_DEVICE_INFO.append(curDeviceId));
                    if (finish) {
                        showToast(R.string.global_tip_save_success);
                        finish();
                    } else {
                        showToast(getString(R.string.global_tip_change_name_success));
                        ssiUpdateName.setItemContent(deviceName);
                    }
                } else {
                    showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Runs on an EventBus background thread, which is why UI work here is wrapped in runOnUiThread
     * or delegated to showSuccessView.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackThread(EventMsg msg) {
        switch (msg) {
            case REQUEST_DEVICE_DELETE:
                DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
                // The device has already gone from the cache, so there is nothing to delete and
                // only the progress is closed.
                if (deviceModel == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                        }
                    });
                } else if (deviceModel.isLocalDevice()) {
                    // Local devices have no server record, so they are removed locally without a
                    // network call.
                    showSuccessView();
                } else {
                    requestDelete(deviceModel);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        // Runs on the main thread, so the MCU reply can be written straight into the MAC row,
        // which then shows MCU data instead of the MAC.
        switch (msg) {
            case DATA_CHANGE_MCU_INFO:
                String mcuInfo = msg.msg;
                showToast("接收到MCU信息"+mcuInfo);
                ssiMac.setItemContent(mcuInfo);
                break;
        }
    }

    /**
     * Removes the device on the server; the local record is removed only if the call succeeds.
     */
    private void requestDelete(final DeviceModel deviceModel) {
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        Call<String> call = RetrofitHelper.getInstance().getService()
                .deleteDevice(RequestBodyManager.deleteDevice(token, curDeviceId));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                if (t == null) {
                    // A Bluetooth device with mainDeviceId 0 also gets a mesh delete command, and
                    // its mesh address is released before the local cleanup.
                    if (deviceModel.getClassification() == ClassType.BLUETOOTH.getIndex() && deviceModel.getMainDeviceId() == 0) {
                        //删除设备
                        MeshCmd.lightDelete(deviceModel.getLocalDid());
                        //删除mesh地址
                        MeshAddressManager.getInstance().removeMeshAddress(deviceModel.getLocalDid());
                        showSuccessView();
                    } else {
                        showSuccessView();
                    }
                } else {
                    // On failure the server's message is preferred, falling back to the generic
                    // delete-failure text when it is null.
                    if (errorMsg != null) {
                        dismissProgress();
                        showToast(errorMsg);
                    } else {
                        dismissProgress();
                        showToast(R.string.global_tip_delete_failure);
                    }
                }
            }
        });
    }

    /**
     * Shared finish for local and server deletes; it posts to the UI thread because callers may be
     * off it. It removes the cached device, tells device lists and room data to refresh, opens
     * MainActivity, then closes this screen.
     */
    private void showSuccessView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                DeviceDataManager.getInstance().deleteDevice(curDeviceId);
                postEvent(EventMsg.DATA_CHANGE_COMMON_DEVICE);
                postEvent(EventMsg.DATA_LOAD_ROOM);
                startActivity(MainActivity.class);
                showToast(R.string.global_tip_delete_success);
                finish();
            }
        });
    }
}
