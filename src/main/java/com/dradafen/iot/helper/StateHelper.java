/*
 * Turns callbacks from the SDK's home, room, device, wisdom, timing, user and sig-mesh listener
 * interfaces into EventBus posts, so screens can react by subscribing instead of registering with
 * the SDK themselves. Most callbacks log, then post an EventMsgObject built by EventMsgObjFactory,
 * sometimes with the id or other data appended. Several home, room and device changes share
 * postRequestHomeListEvent, which tags each request with the callback that caused it. Two user
 * callbacks, expiry and login elsewhere, end the session through exitLoginState instead of
 * posting. Mesh reports are matched to a cached DeviceModel by its local address, parsed by
 * MeshParseHelper, marked and announced.
 */
package com.dradafen.iot.helper;

import android.content.Intent;

import com.manridy.applib.common.AppManager;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.event.TimingEvent;
import com.dradafen.iot.view.LoginActivity;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.device.OnDeviceStatusListener;
import com.dradafen.sdk.home.OnHomeStatusListener;
import com.dradafen.sdk.home.room.OnRoomStatusListener;
import com.dradafen.sdk.sigmesh.OnSigMeshStatusListener;
import com.dradafen.sdk.timing.OnTimingChangedListener;
import com.dradafen.sdk.user.OnUserStatusListener;
import com.dradafen.sdk.wisdom.OnWisdomStatusListener;
import com.dradafen.smart.bean.result.MessageNotice;
import com.dradafen.smart.bean.result.Timing;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局监听器，send message节点
 */

public class StateHelper implements
        OnHomeStatusListener,
        OnRoomStatusListener,
        OnDeviceStatusListener,
        OnWisdomStatusListener,
        OnTimingChangedListener,
        OnUserStatusListener,
        OnSigMeshStatusListener {

    private final static String TAG = "StateHelper";

    /**
     * start OnHomeStatusListener
     */

    @Override
    public void onHomeAdded(int hid) {
        LogUtil.d(TAG, "onHomeAdded() called with: hid = [" + hid + "]");
        // A new home only asks subscribers to reload the home list; the hid itself is not passed
        // on.
        postRequestHomeListEvent("onHomeAdded");
    }

    //接收家庭邀请事件
    public void onHomeInvite(int hid, String homeName) {
        LogUtil.d(TAG, "onHomeInvite() called with: hid = [" + hid + "], homeName = [" + homeName + "]");
        // The reload is skipped only when the current activity's local class name equals
        // "LoginActivity". It also runs when no activity is current or its name is null, since the
        // null checks short-circuit before equals is reached.
        if (AppManager.getInstance().currentActivity() == null || AppManager.getInstance().currentActivity().getLocalClassName() == null || !AppManager.getInstance().currentActivity().getLocalClassName().equals("LoginActivity")) {
            postRequestHomeListEvent("onHomeInvite");
        }
    }

    @Override
    public void onHomeRemoved(int hid) {
        LogUtil.d(TAG, "onHomeRemoved() called with: hid = [" + hid + "]");
        // Removal posts its own event type without the hid, so subscribers must work out which
        // home went away.
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_HOME_DELETE));
    }

    @Override
    public void onHomeInfoChanged(int hid) {
        postRequestHomeListEvent("onHomeInfoChanged");
        LogUtil.d(TAG, "onHomeInfoChanged() called with: hid = [" + hid + "]");
    }

    /**
     * Appends "REQUEST_HOME_LIST StateHelper#" plus the caller's label, so a subscriber can tell
     * which callback asked for the reload, e.g. "REQUEST_HOME_LIST StateHelper#onRoomInfoChanged".
     */
    private void postRequestHomeListEvent(String source) {
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).appendSourceFrom("REQUEST_HOME_LIST StateHelper#" + source));
    }

    @Override
    public void onHomeCurrentChanged(int hid) {
        LogUtil.d(TAG, "onHomeCurrentChanged() called with: hid = [" + hid + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_CURRENT_HOME));
    }

    @Override
    public void onHomeDataChanged(int hid) {
        LogUtil.d(TAG, "onHomeDataChanged() called with: hid = [" + hid + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
    }

    /**
     * end OnHomeStatusListener
     */

    /**
     * start OnRoomStatusListener
     */

    @Override
    public void onRoomAdded(int rid) {
        LogUtil.d(TAG, "onRoomAdded() called with: rid = [" + rid + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_ROOM_ADD));
    }

    @Override
    public void onRoomRemoved(int rid) {
        LogUtil.d(TAG, "onRoomRemoved() called with: rid = [" + rid + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_ROOM_DELETE));
    }

    @Override
    public void onRoomListRemoved(int[] rids) {
        LogUtil.d(TAG, "onRoomListRemoved() called with: rids = [" + rids + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
    }

    @Override
    public void onRoomInfoChanged(int rid) {
        LogUtil.d(TAG, "onRoomInfoChanged() called with: rid = [" + rid + "]");
        postRequestHomeListEvent("onRoomInfoChanged");
    }

    @Override
    public void onRoomDeviceChanged(int rid) {
        LogUtil.d(TAG, "onRoomDeviceChanged() called with: rid = [" + rid + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
    }

    @Override
    public void onRoomDeviceListChanged() {
        // Only logs; no event is posted for this change.
        LogUtil.d(TAG, "onRoomDeviceListChanged() called");
    }

    @Override
    public void onRoomSortChanged() {
        LogUtil.d(TAG, "onRoomSortChanged() called");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
    }

    /**
     * end OnRoomStatusListener
     */

    /**
     * start OnDeviceStatusListener
     */

    @Override
    public void onDeviceAdded(int did) {
        LogUtil.d(TAG, "onDeviceAdded() called with: did = [" + did + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
    }

    @Override
    public void onDeviceRemoved(int did) {
        LogUtil.d(TAG, "onDeviceRemoved() called with: did = [" + did + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICE_DELETE));
    }

    @Override
    public void onDeviceInfoChanged(int did) {
        LogUtil.d(TAG, "onDeviceInfoChanged() called with: did = [" + did + "]");
        // Two events go out in order: first the device-info change carrying the did, then a full
        // home-list reload request.
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_DEVICE_INFO).append(did));
        postRequestHomeListEvent("onDeviceInfoChanged");
    }

    @Override
    public void onDeviceStatusInform(int did) {
        LogUtil.d(TAG, "onDeviceStatusInform() called with: did = [" + did + "]");
        // Status inform, login and offline all share STATE_DEVICE_INFORM with the did first. Only
        // the trailing value tells them apart: true here, false for login, nothing for offline.
        // Subscribers must check how many values were appended.
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_DEVICE_INFORM).append(did).append(true));
    }

    @Override
    public void onDeviceLogin(int did) {
        LogUtil.d(TAG, "onDeviceLogin() called with: did = [" + did + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_DEVICE_INFORM).append(did).append(false));
    }

    @Override
    public void onDeviceOffline(int did) {
        LogUtil.d(TAG, "onDeviceOffline() called with: did = [" + did + "]");
        // Offline appends only the did, with no flag after it.
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_DEVICE_INFORM).append(did));
    }

    @Override
    public void onDeviceUpdateSuccess(int did) {
        // Success appends the did as a String (did + ""), while failure appends the int did, so
        // subscribers must read the two events with different types.
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_UPDATE_DEVICE_SUCCESS).append(did + ""));
        LogUtil.d(TAG, "onDeviceUpdateSuccess() called with: did = [" + did + "]");
    }

    @Override
    public void onDeviceUpdateFail(int did) {
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_UPDATE_DEVICE_FAIL).append(did));
        LogUtil.d(TAG, "onDeviceUpdateFail() called with: did = [" + did + "]");
    }



    /**
     * end OnDeviceStatusListener
     */

    /**
     * start OnWisdomStatusListener
     */

    @Override
    public void onWisdomAdded(long wid) {
        LogUtil.d(TAG, "onWisdomAdded() called with: wid = [" + wid + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_AUTO_STATE));
    }

    @Override
    public void onWisdomRemoved(long wid) {
        LogUtil.d(TAG, "onWisdomRemoved() called with: wid = [" + wid + "]");
        // Removal appends the long wid, while add, info change and change all post
        // DATA_CHANGE_AUTO_STATE with no id.
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_AUTO_DELETE_SUCCESS).append(wid));
    }

    @Override
    public void onWisdomInfoChanged(long wid) {
        LogUtil.d(TAG, "onWisdomInfoChanged() called with: wid = [" + wid + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_AUTO_STATE));
    }

    @Override
    public void onWisdomChanged(long wid) {
        LogUtil.d(TAG, "onWisdomChanged() called with: wid = [" + wid + "]");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_AUTO_STATE));
    }

    /**
     * end OnWisdomStatusListener
     */

    /**
     * start TimingChangedListener
     */

    @Override
    public void onTimingChanged(int did, List<Timing> timings) {
        LogUtil.d(TAG, "onTimingChanged() called with: did = [" + did + "], timings = [" + timings + "]");
        // Posts a TimingEvent built from the code 3 and the new timing list rather than an
        // EventMsgObject, with the did appended.
        EventBus.getDefault().post(new TimingEvent(3, timings).append(did));
    }

    /**
     * end TimingChangedListener
     */

    /**
     * start OnUserStatusListener
     */

    @Override
    public void onUserInfoChanged() {
        LogUtil.d(TAG, "onUserInfoChanged() called");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_USER_INFO));
    }

    @Override
    public void onUserOverdue() {
        LogUtil.d(TAG, "onUserOverdue() called");
        // An expired session goes straight to logout with no toast, unlike onUserDiffLogin.
        exitLoginState();
    }

    @Override
    public void onUserDiffLogin() {
        LogUtil.d(TAG, "onUserDiffLogin() called " + BaseActionActivity.isRunBackground(App.getApp()));
        // In the foreground the plain tip is shown; otherwise the app name is prepended so the
        // toast says which app was signed out while the user was elsewhere.
        String string = BaseActionActivity.isRunForeground() ? App.getApp().getString(R.string.global_tip_other_device_login) : App.getAppName(App.getApp()) + App.getApp().getString(R.string.global_tip_other_device_login);
        ToastUtil.showToast(App.getApp(), string);
        exitLoginState();
    }

    private void exitLoginState() {
        LogUtil.d(TAG, "exitLoginState() called " + BaseActionActivity.isRunBackground(App.getApp()));
        // Clearing the saved login-success flag keeps the app from treating the user as logged in
        // on the next launch.
        SPUtil.remove(App.getApp(), CacheKeys.getLoginSuccessKey());
        // Every tracked activity is finished before LoginActivity starts, so back navigation
        // cannot return to a logged-in screen.
        AppManager.getInstance().finishAllActivity();
        Intent intent = new Intent(App.getApp(), LoginActivity.class);
        // The intent is started from the application context, not an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getApp().startActivity(intent);
    }

    @Override
    public void onUserNotice(MessageNotice messageNotice) {
        LogUtil.d(TAG, "onUserNotice() called with: messageNotice = [" + messageNotice + "]");
        // A null notice is ignored without posting anything.
        if (messageNotice != null) {
            // Only an isCheck value of 1 opens the notify dialog. Any other value, not just a
            // specific "read" code, takes the update branch.
            if (messageNotice.getIsCheck() == 1) {//未读消息
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.MESSAGE_NOTIFY_DIALOG).append(messageNotice));
            } else {//已读消息
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.MESSAGE_NEED_UPDATE).append(messageNotice));

            }
        }

    }


    /**
     * end OnUserStatusListener
     */

    /**
     * start SigMeshStatusListener
     */
    @Override
    public void onMeshInform(int address, int opcode, byte[] params) {
        LogUtil.d(TAG, "onMeshInform() called with: address = [" + address + "], opcode = [" + String.format("0x%04x", opcode) + "]" + ", 十进制=" + (opcode) + " params = [" + Arrays.toString(params) + "]");
        DeviceModel deviceModel = null;
        // Scans the whole cached device list without breaking. If several devices share the same
        // local did, the last match wins.
        List<DeviceModel> deviceModels = SYSdk.getCacheInstance().getDeviceList();
        for (int i = 0; i < deviceModels.size(); i++) {
            if (deviceModels.get(i).getLocaDid() == address) {
                deviceModel = deviceModels.get(i);
            }
        }

        if (deviceModel != null) {
            // Any exception from parsing is caught and printed only. The device is still marked
            // and announced below, so a bad payload does not stop the status update.
            try {
                MeshParseHelper.getInstance().parse(deviceModel, opcode, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sets local status to 1 on every report from a known device, whether or not parsing
            // succeeded.
            deviceModel.setLocalStatus(1);
            // Posts STATE_DEVICE_INFORM with the device id rather than the mesh address, so
            // subscribers keyed on device ids need no address lookup.
            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_DEVICE_INFORM).append(deviceModel.getDeviceId()));
        } else {
            // Reports from an address with no cached device are only logged; nothing is parsed or
            // posted.
            LogUtil.d(TAG, "上报未找到当前设备 onMeshInform()  called with: address = [" + address + "], opcode = [" + opcode + "], params = [" + params + "]");
        }


    }

    @Override
    public void onMeshLogin() {
        // Mesh login and disconnect only log; no event reaches subscribers.
        LogUtil.d(TAG, "onMeshLogin() called");
    }

    @Override
    public void onMeshDisconnect() {
        LogUtil.d(TAG, "onMeshDisconnect() called");
    }


    /**
     * end SigMeshStatusListener
     */


}
