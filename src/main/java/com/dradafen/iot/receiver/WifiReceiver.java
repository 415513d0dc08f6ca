/*
 * Listens for Wi-Fi system broadcasts and turns them into app events on the default EventBus.
 * Radio on/off broadcasts go to handlerWifiState, which posts DATA_CHANGE_WIFI_ENABLE, while
 * network-state broadcasts post STATE_WIFI_CHANGE only when the carried NetworkInfo reports a
 * connection. The receiver keeps no state, so each broadcast is handled on its own.
 */
package com.dradafen.iot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;

import org.greenrobot.eventbus.EventBus;

public class WifiReceiver extends BroadcastReceiver {
    private final static String TAG = "WifiReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Broadcasts without an action are ignored, and actions other than the two Wi-Fi ones fall
        // through the switch untouched.
        if (TextUtils.isEmpty(action))
            return;
        switch (action) {
            /**
             wifi状态改变了，打开或关闭了。
             */
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                handlerWifiState(intent);
                break;
            /**
             * wifi状态发生变化
             */
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                LogUtil.e(TAG, "networkInfo " + (netInfo == null) + " networkInfo.isConnected()=" + (netInfo == null ? false : netInfo.isConnected()));
                // A null NetworkInfo or a disconnected network posts nothing; only a connected
                // network reaches subscribers, so disconnects are not reported through this path.
                if (netInfo != null && netInfo.isConnected()) {
                    WifiInfo wifiinfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    LogUtil.e(TAG, "wifiInfo " + (wifiinfo == null));
                    // WifiInfo is only logged; the posted event is the same whether or not it is
                    // present.
                    if (wifiinfo != null) {
                        LogUtil.v(TAG, "onReceive() called with: action = [" + action + "], wifiInfo = [" + wifiinfo.toString() + "]");
                    }
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_WIFI_CHANGE));
                }
                break;
        }

    }

    /**
     * 处理wifi状态改变
     */
    private void handlerWifiState(Intent intent) {
        // A missing extra reads as 0, which matches neither case below, so no event is posted; the
        // enabled and the disabled state both post the same DATA_CHANGE_WIFI_ENABLE event.
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        LogUtil.i(TAG, "handlerWifiState() called with: wifiState = [" + wifiState + "]");
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                // wifi已经关闭
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_WIFI_ENABLE));
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                // wifi已经打开
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_WIFI_ENABLE));
                break;
        }
    }

}
