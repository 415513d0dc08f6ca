/*
 * Handles the reply to adding a home. It parses the returned HomeInfo, caches it, subscribes to
 * its MQTT topic, gives the caller the new home id and then tells each OnHomeStatusListener.
 * Errors are forwarded unchanged.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.manager.HomeDataManager;
import app.mqtt.MqttManager;
import app.net.RequestCallback;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.home.OnHomeStatusListener;
import com.dradafen.smart.bean.result.HomeInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class HomeAddedCallback extends RequestCallback {

    public final ResultCallBack callback;

    public HomeAddedCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            HomeInfo info = new Gson().fromJson(data, new HomeInfoTypeToken(this).getType());
            HomeDataManager.getInstance().addHomeInfo(info);
            MqttManager.getInstance().subscribeHomeTopic(info.getHid());
            // The caller is answered before the listeners run, so it sees the id before any
            // listener has reacted.
            callback.onSuccess(info.getHid());
            ListenerManager listenerManager = ListenerManager.getInstance();
            int hid = info.getHid();
            // Notify every registered home status listener
            CopyOnWriteArrayList<Object> list = listenerManager.listeners.get(OnHomeStatusListener.class);
            if (list != null) {
                // The raw cast is needed because the registry stores listeners as Object. A
                // CopyOnWriteArrayList iterates over a snapshot, so listeners may unregister
                // during the loop.
                for (OnHomeStatusListener listener : (CopyOnWriteArrayList<OnHomeStatusListener>) (CopyOnWriteArrayList) list) {
                    listener.onHomeAdded(hid);
                }
            }
        } else {
            callback.onError(data, msg);
        }
    }
}
