/*
 * Implements the home API by passing each call straight to SmartHomeApi with the caller's
 * callback. The exceptions are the listener methods, which add and remove OnHomeStatusListener
 * instances in ListenerManager. Nothing is cached or checked here, so every result and error comes
 * from those two singletons.
 */
package app.sdk.impl;

import app.net.callback.SmartHomeApi;
import app.manager.ListenerManager;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.home.IHome;
import com.dradafen.sdk.home.OnHomeStatusListener;
import com.dradafen.smart.bean.result.HomeInfo;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.List;

public class HomeImpl implements IHome {
    @Override
    public void addHome(String name, String location, List<RoomModel> roomModels, ResultCallBack<Integer> callback) {
        SmartHomeApi.getInstance().addHome(name, location, roomModels, callback);
    }

    @Override
    public void deleteHome(int homeId, ResultCallBack<Integer> callback) {
        SmartHomeApi.getInstance().deleteHome(homeId, callback);
    }

    @Override
    public void getHomeDetails(int homeId, ResultCallBack<HomeInfo> callback) {
        SmartHomeApi.getInstance().getHomeInfo(homeId, callback);
    }

    @Override
    public void getHomeList(ResultCallBack<List<HomeModel>> callback) {
        SmartHomeApi.getInstance().getHomeList(callback);
    }

    @Override
    public void registerHomeStatusListener(OnHomeStatusListener onHomeStatusListener) {
        // Listeners are stored under the OnHomeStatusListener class, which is the same key
        // unRegisterHomeStatusListener removes from.
        ListenerManager.getInstance().addListener(OnHomeStatusListener.class, onHomeStatusListener);
    }

    /**
     * Switching home is carried out by quitHome with the given homeId.
     */
    @Override
    public void switchHome(int homeId, ResultCallBack callback) {
        SmartHomeApi.getInstance().quitHome(homeId, callback);
    }

    @Override
    public void unRegisterHomeStatusListener(OnHomeStatusListener onHomeStatusListener) {
        ListenerManager.getInstance().removeListener(OnHomeStatusListener.class, onHomeStatusListener);
    }

    @Override
    public void updateHomeInfo(int homeId, String name, String location, ResultCallBack callback) {
        SmartHomeApi.getInstance().updateHome(homeId, name, location, callback);
    }
}
