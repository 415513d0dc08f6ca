/*
 * Manages wisdom models. Create, list, switch, rename, update and delete calls go to SmartHomeApi
 * with their callbacks, and listeners are kept in ListenerManager under the OnWisdomStatusListener
 * class. executeWisdom builds an event command from the wisdom id and user id, then sends it
 * twice: as a UDP broadcast run on the SDK executor, and as an MQTT publish on the calling thread.
 * executeWisdom takes no callback, so failures are only logged.
 */
package app.sdk.impl;

import app.sdk.SmartSdk;
import app.manager.ListenerManager;
import device.manager.DeviceCommandBuilder;
import app.mqtt.MqttManager;
import app.net.callback.SmartHomeApi;
import app.util.Logger;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.wisdom.IWisdom;
import com.dradafen.sdk.wisdom.OnWisdomStatusListener;
import com.dradafen.sdk.wisdom.QueryWisdomParameter;
import com.dradafen.smart.bean.result.WisdomImplement;
import com.dradafen.smart.bean.result.WisdomModel;

import java.util.List;

public class WisdomImpl implements IWisdom {
    @Override
    public void addWisdom(WisdomModel wisdomModel, ResultCallBack<WisdomModel> resultCallBack) {
        SmartHomeApi.getInstance().addWisdom(wisdomModel, resultCallBack);
    }

    @Override
    public void executeWisdom(WisdomModel wisdomModel) {
        // A null model is logged and ignored.
        if(wisdomModel==null){
            Logger.warn("WisdomImpl", "executeWisdom: wisdomModel为null");
            return;
        }

        try {
            // If getWisdom() returns null, this line throws and the catch below handles it, so
            // nothing is sent.
            String event= DeviceCommandBuilder.buildEventCommand(wisdomModel.getWisdom().getWid(), wisdomModel.getWisdom().getUserId());
            // sent both as a LAN broadcast and over MQTT
            SmartSdk.getInstance().executor.execute(new UdpBroadcaster(this, event));
            // The broadcast is only queued on the executor at this point, so it may go out before
            // or after this publish, which is keyed by the wisdom id.
            MqttManager.getInstance().publishAuto(wisdomModel.getWisdom().getWid(),event);
        } catch (Exception e) {
            // Exceptions from building or publishing are printed and swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public void getAutoGroupDeviceList(long wisdomId, int type, ResultCallBack<List<WisdomImplement>> resultCallBack) {
        // wisdomId and type go through unchanged; the list arrives through the callback.
        SmartHomeApi.getInstance().getWisdomGroups(wisdomId, type, resultCallBack);
    }

    @Override
    public void getWisdomList(QueryWisdomParameter parameter, ResultCallBack<List<WisdomModel>> resultCallBack) {
        SmartHomeApi.getInstance().getWisdomList(parameter, resultCallBack);
    }

    @Override
    public void registerWisdomStatusListener(OnWisdomStatusListener listener) {
        // Unregistering must pass the same instance under this class key.
        ListenerManager.getInstance().addListener(OnWisdomStatusListener.class, listener);
    }

    @Override
    public void switchWisdom(long wisdomId, boolean flag, ResultCallBack resultCallBack) {
        SmartHomeApi.getInstance().switchWisdom(wisdomId, flag, resultCallBack);
    }

    @Override
    public void unRegisterWisdomStatusListener(OnWisdomStatusListener listener) {
        ListenerManager.getInstance().removeListener(OnWisdomStatusListener.class, listener);
    }

    @Override
    public void updateWisdom(WisdomModel wisdomModel, ResultCallBack resultCallBack) {
        SmartHomeApi.getInstance().updateWisdom(wisdomModel, resultCallBack);
    }

    @Override
    public void updateWisdomSupportHomePage(long deviceId, String iconPath, int flag, ResultCallBack resultCallBack) {
        // Uses the three-argument updateWisdomName overload of SmartHomeApi, passing deviceId,
        // iconPath and flag.
        SmartHomeApi.getInstance().updateWisdomName(deviceId, iconPath, flag, resultCallBack);
    }

    @Override
    public void deleteWisdom(long wisdomId, ResultCallBack resultCallBack) {
        SmartHomeApi.getInstance().deleteWisdom(wisdomId, resultCallBack);
    }

    @Override
    public void updateWisdomName(long wisdomId, String wisdomName, ResultCallBack resultCallBack) {
        // Uses the two-argument overload, with the id and the new name.
        SmartHomeApi.getInstance().updateWisdomName(wisdomId, wisdomName, resultCallBack);
    }

}
