/*
 * Drives a device's settings screen: it shows name, room, MAC and firmware version, and sends
 * rename, room change, share, group, update, common-device and delete actions to the SDK or to
 * other screens. Device data is read from the SDK cache in initDeviceInfo, both at start and on
 * every resume. EventBus messages keep the screen in step with device state and deletion. Deletion
 * is two steps: the confirm dialog posts an event, and a background subscriber then calls
 * requestDelete. Subclasses supply the layout, a cache key for saving the last device state on
 * destroy, and a hook that runs when new state arrives.
 */
package com.dradafen.iot.view.device.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.CheckPhoneUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.event.GroupEvent;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.BleDeviceUpdateActivity;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.device.DeviceChangeRoomActivity;
import com.dradafen.iot.view.device.DeviceUpdateActivity;
import com.dradafen.iot.view.device.settings.bledevices.GatewayBleDevicesActivity;
import com.dradafen.iot.view.device.settings.share.SharedPersonActivity;
import com.dradafen.iot.view.device.settings.timezone.TimezoneSettingActivity;
import com.dradafen.iot.view.group.GroupAddActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSettingActivity extends BaseActionActivity {
    @BindView(R.id.tb_title)
    public TextView tbTitle;
    @BindView(R.id.tv_device_setting_title)
    public TextView tvDeviceSettingTitle;
    @BindView(R.id.ssi_update_name)
    public DeviceSettingItem ssiUpdateName;
    @BindView(R.id.ssi_room)
    public DeviceSettingItem ssiRoom;
    @BindView(R.id.ssi_mac)
    public DeviceSettingItem ssiMac;
    @BindView(R.id.ssi_add_group)
    public DeviceSettingItem ssiAddGroup;
    @BindView(R.id.ssi_update_device)
    public DeviceSettingItem ssiUpdateDevice;
    @BindView(R.id.ssi_share_device)
    public DeviceSettingItem ssiShareDevice;
    @BindView(R.id.ssi_device_bind)
    public DeviceSettingItem ssiDeviceBind;
    @BindView(R.id.ssi_common_device)
    public DeviceSettingItem ssiCommonDevice;
    @BindView(R.id.ssi_device_timezone)
    public DeviceSettingItem ssiDeviceTimezone;
    @BindView(R.id.common_device_margin)
    public TextView tvCommonDeviceMargin;
    @BindView(R.id.tv_device_delete)
    public TextView tvDeviceDelete;
    /**
     * Set from getStartType() in initVariables; every SDK call and cache lookup on this screen is
     * keyed by it.
     */
    protected int curDeviceId;
    /**
     * Counts MCU version queries that got past the offline and network checks; only incremented
     * here.
     */
    protected int clickMcu = 0;
    protected boolean isCommonDevice = false;
    protected DeviceModel deviceModel;
    protected BaseDeviceManifest deviceManifest;
    protected String deviceName;
    /**
     * Runs on the main looper; used for the delayed mesh version query, and its pending posts are
     * cleared in onDestroy.
     */
    protected Handler settingHandler = new Handler(Looper.getMainLooper());
    /**
     * Snapshot from BaseDeviceState.getDeviceState, refreshed on state reports and serialized to
     * SPUtil in onDestroy.
     */
    protected Object currentDeviceState;

    /**
     * Working copy of the account's common devices (clones of cached models with daily == 1);
     * setCommonDevice sends its ids to the server.
     */
    List<DeviceModel> mDeviceModels = new ArrayList<>();

    @Override
    protected void initVariables() {
        // Registers before any device data loads, so the subscribers below can receive events from
        // this point on.
        registerEventBus();
        curDeviceId = getStartType();
        initDeviceInfo();
        // BLE mesh devices get their version from a sig mesh query rather than from the device
        // model; a cached value is shown first so the item is not blank while the query runs.
        if (AppHelper.isBleMeshDevice(curDeviceId)) {
            //有版本号先显示版本号
            String cacheVersion = (String) SPUtil.get(App.getApp(), CacheKeys.getDeviceVersionCodeCache(curDeviceId), "");
            if (!TextUtils.isEmpty(cacheVersion)) {
                ssiUpdateDevice.setItemContent(cacheVersion);
            }
            // The query is delayed 500 ms; if the screen is destroyed first, onDestroy removes
            // this pending runnable.
            settingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //获取sig设备版本号
                    SYSdk.getSigMeshInstance().getVersionInfo(SYSdk.getCacheInstance().getDeviceForId(curDeviceId).getLocaDid(),
                            new ResultCallBack<String>() {
                                @Override
                                public void onSuccess(String versionCode) {
                                    Log.i(TAG, "versionCode:" + versionCode);
                                    // The SDK callback may arrive off the main thread, so the
                                    // cache write, model update and view change are moved to the
                                    // UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SPUtil.put(App.getApp(), CacheKeys.getDeviceVersionCodeCache(curDeviceId), versionCode);
                                            deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                                            deviceModel.setDeviceVersion(versionCode);
                                            Log.i(TAG, "versionCode:" + versionCode);
                                            ssiUpdateDevice.setItemContent(versionCode);
                                        }
                                    });

                                }

                                @Override
                                public void onError(String code, String message) {
                                    Log.i(TAG, "onError versionCode:" + code);
                                }
                            });
                }
            }, 500);
        }
    }

    protected abstract int getLayoutId();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.common_title_setting));
        initBlackStatusBar();
        // The string literal is compared with itself, so this condition is always true and the
        // timezone item is always hidden.
        if ("NVC".equals("NVC")) ssiDeviceTimezone.setVisibility(View.GONE);
    }

    /**
     * Runs on start and again in every onResume, so edits made on other screens (room, name)
     * appear on return; it clears mDeviceModels first so repeated calls do not duplicate entries.
     */
    protected void initDeviceInfo() {
        List<DeviceModel> deviceModelList = SYSdk.getCacheInstance().getDeviceList();
        mDeviceModels.clear();
        for (int i = 0; i < deviceModelList.size(); i++) {
            // Only non-local, legal devices with daily == 1 count as common devices; each is
            // cloned, so later changes to the cache do not alter this list.
            if (!deviceModelList.get(i).isLocalDevice() && !deviceModelList.get(i).isIllegalDevice()) {
                if (deviceModelList.get(i).getDaily() == 1) {
                    mDeviceModels.add(deviceModelList.get(i).clone());
                }
            }

        }
        deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        // With no cached model every item below keeps its previous content and deviceManifest
        // stays unchanged.
        if (deviceModel == null) return;
        deviceManifest = SYSdk.getResourceManager().getDeviceManifest(deviceModel.getProductId());
        deviceName = deviceModel.getDeviceName();
        ssiUpdateName.setItemContent(deviceName);

        int roomId = deviceModel.getRoomId();
        // If the room name equals the default-room string, the alternate default label is shown
        // instead; any other room name is shown as is.
        ssiRoom.setItemContent(getString(R.string.room_name_default).equals(AppHelper.getRoomName(roomId)) ?
                getString(R.string.room_name_default1) : AppHelper.getRoomName(roomId));

        ssiMac.setItemContent(deviceModel.getDeviceMac());

        ssiUpdateDevice.getContentTextView().setSingleLine(false);

        if (!TextUtils.isEmpty(deviceModel.getDeviceVersion())) {
            // For BLE mesh devices the version shown comes only from the sig mesh query, not from
            // getDeviceVersion.
            if (!AppHelper.isBleMeshDevice(curDeviceId)) {
                ssiUpdateDevice.setItemContent(deviceModel.getDeviceVersion());
            }
        }
        // Snapshot taken before getDeviceStatus so onDestroy has a state to save even if no report
        // ever arrives.
        currentDeviceState = BaseDeviceState.getDeviceState(deviceModel);

        getDeviceStatus();

        isCommonDevice = (deviceModel.getDaily() == 1);
        ssiCommonDevice.setToggleIcon(isCommonDevice);
        ssiCommonDevice.setToggleClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keyed by the view id, so a quick second tap on the toggle is dropped and cannot
                // start two overlapping server updates.
                if (ButtonFastUtil.isFastDoubleClick(R.id.ssi_common_device))
                    return;

                setCommonDevice(!isCommonDevice);
            }
        });
        // Called with false only for devices whose main device id is nonzero; for other devices
        // the item is left as it was.
        if (deviceModel.getMainDeviceId() != 0) {
            ssiUpdateDevice.setItemNextGone(false);
        }
    }

    /**
     * Asks DeviceHelper for fresh status; results come back through STATE_DEVICE_INFORM in
     * onEventMainThread.
     */
    protected void getDeviceStatus() {
        DeviceHelper.getDeviceStatus(curDeviceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDeviceInfo();
    }

    @Override
    protected void initListener() {
        // A long press replaces the title text with the numeric device id.
        tbTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tbTitle.setText(curDeviceId + "");
                return true;
            }
        });
    }

    /**
     * Returns true when the device is missing from the cache (with no toast) or is offline (with a
     * toast); callers stop their action on true.
     */
    protected boolean checkIsOffline() {
        DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        if (deviceModel == null) {
            return true;
        }
        if (!AppHelper.isDeviceOnLine(deviceModel)) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.device_page_offline));
            return true;
        } else {
            return false;
        }
    }

    /**
     * The name is sent with an empty second field. saveExit true (toolbar save) ends the screen on
     * success; false (rename dialog) keeps it open and calls onChangeNameSuccess, which subclasses
     * may override.
     */
    protected void changeName(final String name, final boolean saveExit) {
        if (!checkNetConnect(this)) return;

        SYSdk.getDeviceInstance().updateDeviceInfo(curDeviceId, name, "", new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                dismissProgress();

                // Tells other subscribers, including this screen's main-thread handler, that this
                // device's info changed.
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_DEVICE_INFO)
                        .append(curDeviceId));

                if (saveExit) {
                    showToast(R.string.global_tip_save_success);
                    finish();
                } else {
                    showToast(getString(R.string.global_tip_change_name_success));
                    onChangeNameSuccess(name);
                }
            }

            @Override
            public void onError(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    protected void onChangeNameSuccess(String name) {
        ssiUpdateName.setItemContent(name);
    }

    protected void onChangeMcuInfo(String info) {
        ssiMac.setItemContent(info);
    }

    /**
     * One click handler for all shared setting items; name and room edits first require a network
     * connection.
     */
    @OnClick({R.id.ssi_add_group, R.id.ssi_share_device, R.id.ssi_device_timezone, R.id.tv_device_delete, R.id.ssi_update_device
            , R.id.ssi_room, R.id.ssi_mac, R.id.ssi_device_bind, R.id.tb_menu, R.id.ssi_common_question, R.id.ssi_update_name})
    public void onViewClickedParent(View view) {

        switch (view.getId()) {
            case R.id.ssi_update_name:
                if (!checkNetConnect(this)) return;

                doUpdateName();
                break;

            case R.id.ssi_room:
                if (!checkNetConnect(this)) return;

                doUpdateRoom();
                break;

            case R.id.ssi_mac:
                // Passes 5 taps within 1000 ms; continuousClick itself reads COUNTS and DURATION
                // for the check.
                continuousClick(5, 1000);
                break;

            case R.id.ssi_share_device:
                try {
                    startActivity(SharedPersonActivity.class, curDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ssi_add_group:
                try {
                    Intent intent = new Intent(this, GroupAddActivity.class);
                    intent.putExtra("DEVICE_ID", curDeviceId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case R.id.ssi_device_bind:
                try {
                    startActivity(GatewayBleDevicesActivity.class, curDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ssi_device_timezone:
                try {
                    startActivity(TimezoneSettingActivity.class, curDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case R.id.tv_device_delete:
                doDeleteDevice();
                break;

            case R.id.ssi_update_device:
                // Both branches call doUpdateDevice; the else branch only adds a debug log before
                // it.
                if (!AppHelper.isBleMeshDevice(curDeviceId) &&
                        (deviceModel == null || deviceModel.getMainDeviceId() == 0)) {
                    doUpdateDevice();
                } else {
                    LogUtil.d(TAG, "onViewClickedParent() 当前设备不支持升级");
                    doUpdateDevice();
                }
                break;
            case R.id.ssi_common_question:
                ToastUtil.showToast(this, R.string.device_setting_not_yet_implemented);
                break;
            case R.id.tb_menu:
                doSaveName();
                break;
            default:
                break;
        }
    }

    final static long DURATION = 1000; // 规定有效时间
    final static int COUNTS = 5; // 规定点击次数
    /**
     * Ring of the last COUNTS tap times from SystemClock.uptimeMillis, oldest at index 0.
     */
    long[] mHits = new long[COUNTS];

    /**
     * Each tap shifts the array left and stores the current time at the end, so index 0 holds the
     * tap five taps back. Example: taps at 100, 300, 500, 700 and 900 ms give mHits[0] = 100 >=
     * 900 - 1000, so the query fires; the array is then zeroed so a sixth tap cannot fire again
     * right away.
     */
    private void continuousClick(int count, long time) {
        //src 拷贝的源数组,srcPos 从源数组的那个位置开始拷贝，dst 目标数组,dstPos 从目标数组的那个位置开始写数据,length 拷贝的元素的个数
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续5次点击
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            mHits = new long[COUNTS];//重新初始化数组：{0, 0, 0, 0, 0}
            doGetMcuInfo();
        }

    }

    /**
     * Runs only when the manifest declares an MCU and the device is online and the network is up;
     * the reply replaces the MAC item text via onChangeMcuInfo, and errors are ignored.
     */
    private void doGetMcuInfo() {
        try {
            if (!deviceManifest.getDeviceConfig().isHaveMcu) return;
            if (checkIsOffline()) return;
            if (!checkNetConnect(this)) return;

            clickMcu++;

            if (deviceManifest == null || !deviceManifest.getDeviceConfig().isHaveMcu()) return;
            showToast(R.string.device_setting_query_mcu);

            SYSdk.getDeviceInstance().getMcuVersion(curDeviceId, new ResultCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    onChangeMcuInfo(data);
                }

                @Override
                public void onError(String code, String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Non-admins get no dialog and no message; when the model is null the dialog still opens.
     */
    private void doUpdateName() {
        try {
            if (deviceModel != null && !deviceModel.isAdmin()) return;

            final AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, ssiUpdateName.getContent());
            alertEditDialog.setClickOkCancel(false);
            alertEditDialog.setEditListener(new AlertEditDialog.onEditListener() {
                @Override
                public void onText(String text) {
                    // Empty or whitespace-only input and over-long input each show a toast and
                    // return without dismissing, so the user can correct the text in the same
                    // dialog.
                    if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                        ToastUtil.showToast(BaseSettingActivity.this, R.string.global_enter_name_tip);
                        return;
                    }
                    if (CheckPhoneUtil.checkIfExceedMaxLength(text, "NVC")) {
                        ToastUtil.showToast(BaseSettingActivity.this, R.string.global_exceed_max_len_tips);
                        return;
                    }
                    alertEditDialog.dismiss();
                    changeName(text, false);
                }
            });
            alertEditDialog.setView(new EditText(mContext));
            alertEditDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the saving progress first; changeName dismisses it in both callbacks and finishes the
     * screen on success.
     */
    private void doSaveName() {
        try {
            showProgress(R.string.global_tip_saving);

            changeName(ssiUpdateName.getContent(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void doDeleteDevice() {
        try {
            if (deviceModel == null) return;

            // Message choice, in order: a shared device the user does not administer gets the
            // remove-share text, a gateway gets the gateway text, otherwise the plain delete text.
            // Example: a non-admin viewing a shared gateway gets the remove-share text.
            boolean isRemoveShareDevice = !deviceModel.isAdmin() && deviceModel.isDeviceShared();
            boolean isGateway = AppHelper.checkIsGateway(curDeviceId);

            int msgId;
            if (isRemoveShareDevice) {
                msgId = R.string.common_setting_page_remove_share;
            } else if (isGateway) {
                msgId = R.string.common_setting_page_delete_dialog_msg_gateway;
            } else {
                msgId = R.string.common_setting_page_delete_dialog_msg;
            }

            new AlertMsgDialog(mContext, msgId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonFastUtil.isFastDoubleClick(v.getId()))
                        return;

                    // The progress dialog is shown only while the activity is not finishing; the
                    // progress text follows admin status like the result toast in showSuccessView.
                    if (!isFinishing()) {
                        if (deviceModel != null && deviceModel.isAdmin()) {
                            showProgress(R.string.global_tip_delete_ing);
                        } else {
                            showProgress(R.string.global_tip_remove_shared_ing);
                        }
                    }
                    // Only posts a request event; no SDK delete call is made from this handler.
                    postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_DEVICE_DELETE));
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doUpdateRoom() {
        try {
            if (deviceModel != null && !deviceModel.isAdmin()) return;
            startActivity(DeviceChangeRoomActivity.class, curDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doUpdateDevice() {
        try {
            if (deviceModel != null && !deviceModel.isAdmin()) return;

            if (SYSdk.getResourceManager().getWirelessType(deviceModel.getProductId()) == WirelessType.BLE_MESH
                    && deviceModel.getMainDeviceId() == 0) {
                startActivity(BleDeviceUpdateActivity.class, curDeviceId);
            } else {
                startActivity(DeviceUpdateActivity.class, curDeviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND) //BACKGROUND默认后台线程，MAIN主线程(注意主线程不能阻塞)
    public void onEventBackThread(EventMsgObject event) {
        if (event.what == 20004) {
            DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
            if (deviceModel == null) {
                LogUtil.d(TAG, "onEventBackThread() called with: event = [" + event + "]" + " deviceModel=null");
                return;
            }
            Log.i(TAG, "delete device request!!");
            requestDelete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //BACKGROUND默认后台线程，MAIN主线程(注意主线程不能阻塞)
    public void onEventMainThread(EventMsgObject event) {
        if (event == null) return;
        switch (event.what) {
            case EventMsgObject.DATA_CHANGE_DEVICE_INFO:
                // Reads the room id from the model already held, which initDeviceInfo and state
                // reports refresh.
                if (deviceModel == null) break;
                int roomId = deviceModel.getRoomId();

                ssiRoom.setItemContent(getString(R.string.room_name_default).equals(AppHelper.getRoomName(roomId)) ?
                        getString(R.string.room_name_default1) : AppHelper.getRoomName(roomId));
                break;

            case EventMsgObject.STATE_DEVICE_INFORM: {
                // The event object is cast straight to int, so the sender must attach an Integer
                // device id; reports for other devices are ignored.
                int did = (int) event.object;
                LogUtil.i(TAG, "收到状态上报 curDeviceId=[" + curDeviceId + "] did=[" + did + "]");
                if (curDeviceId == did) {
                    deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                    // BLE mesh devices are skipped because their version comes from the sig mesh
                    // query; other devices get a new version, a new state snapshot and the
                    // subclass hook.
                    if (deviceModel != null && !AppHelper.isBleMeshDevice(curDeviceId)) {
                        ssiUpdateDevice.setItemContent(deviceModel.getDeviceVersion());
                        currentDeviceState = BaseDeviceState.getDeviceState(deviceModel);
                        onChangeDeviceState();
                    }
                }
                break;
            }

            // After a home reload, a device missing from the cache means it was removed, so the
            // screen shows a toast and closes.
            case EventMsgObject.DATA_LOAD_HOME: {
                DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                if (deviceModel == null) {
                    Log.i(TAG, "BaseSettingActivity 当前不存在");
                    ToastUtil.showToast(App.getApp(), "当前不存在");
                    finish();
                }
                break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN) //BACKGROUND默认后台线程，MAIN主线程(注意主线程不能阻塞)
    public void onEventMainThread(final GroupEvent event) {
        if (event == null) return;
        if (event.getWhat() == 6) {
            finish();
        }
    }

    /**
     * Both callbacks hand their work to the UI thread, because they dismiss progress and show
     * toasts.
     */
    protected void requestDelete() {
        SYSdk.getDeviceInstance().deleteDevice(curDeviceId, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d(TAG, "onSuccess() called with: o = [" + data + "]");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showSuccessView();
                    }
                });
            }

            @Override
            public void onError(String code, final String msg) {
                LogUtil.d(TAG, "onError() called with: s = [" + code + "], s1 = [" + msg + "]");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // An error whose text matches the literal used by the DATA_LOAD_HOME toast
                        // is not shown; a null message shows nothing either.
                        if(msg!=null && !msg.equals("当前不存在")) {
                            showToast(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Broadcasts SY_DEVICE_DELETE with the id so other screens can drop the device, shows a toast
     * chosen by admin status, then finishes.
     */
    private void showSuccessView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissProgress();
                    postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICE_DELETE)
                            .append(curDeviceId));

                    if (deviceModel != null && deviceModel.isAdmin()) {
                        showToast(R.string.global_tip_delete_success);
                    } else {
                        showToast(R.string.global_tip_remove_share_success);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the pending delayed version query, then saves the latest state snapshot as JSON under
     * the subclass cache key plus the device id.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        settingHandler.removeCallbacksAndMessages(null);
        String key = getCacheKey() + curDeviceId;
        SPUtil.put(mContext, key, GsonUtils.serializeModel(currentDeviceState));
    }

    protected abstract String getCacheKey();

    protected abstract void onChangeDeviceState();

    /**
     * Synchronized and guarded by a double-click check. The list is changed before the request so
     * the full new id set can be sent; on error the change is undone only if add or remove
     * reported a change.
     */
    private synchronized void setCommonDevice(final boolean select) {

        final boolean changed;
        if (select) {
            changed = mDeviceModels.add(deviceModel);
        } else {
            changed = mDeviceModels.remove(deviceModel);
        }

        List<Integer> ids = new ArrayList<>();
        // Ids go in list order. Example: common devices 3 and 7 plus selecting device 9 send {3,
        // 7, 9}.
        int[] did = new int[mDeviceModels.size()];
        for (int i = 0; i < mDeviceModels.size(); i++) {
            did[i] = mDeviceModels.get(i).getDeviceId();
            ids.add(mDeviceModels.get(i).getDeviceId());
        }

        showProgress(getString(R.string.global_tip_saving));

        SYSdk.getDeviceInstance().updateCommonDeviceList(did, new ResultCallBack() {

            @Override
            public void onSuccess(Object data) {

                dismissProgress();
                // The toggle icon and isCommonDevice change only after the server accepts the
                // list; a failed request leaves the toggle as it was.
                deviceModel.setDaily(select ? 1 : 0);
                ssiCommonDevice.setToggleIcon(deviceModel.getDaily() == 1);

                isCommonDevice = select;
                // Lets other screens reload the common-device list.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_COMMON_DEVICE));
            }

            @Override
            public void onError(String code, String msg) {
                dismissProgress();
                if (changed) {
                    if (select) {
                        mDeviceModels.remove(deviceModel);
                    } else {
                        mDeviceModels.add(deviceModel);
                    }
                }
            }
        });
    }

}
