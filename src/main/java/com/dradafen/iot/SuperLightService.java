package com.dradafen.iot;

import com.telink.bluetooth.light.LightService;

/**
 * The app's Telink light service of the older BLE-light stack; Instance() is the running service
 * (null while it is not running).
 */
public class SuperLightService extends LightService {

    private static SuperLightService mThis;

    public static SuperLightService Instance() {
        return mThis;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThis = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mThis = null;
    }
}
