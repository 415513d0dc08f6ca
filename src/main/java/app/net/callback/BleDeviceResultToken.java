/*
 * Captures the generic type BleDeviceResult so Gson can rebuild it from JSON; the constructor
 * keeps nothing from its argument.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.BleDeviceResult;

public class BleDeviceResultToken extends TypeToken<BleDeviceResult> {
    public BleDeviceResultToken(BleDeviceResultCallback bleDeviceResultCallback) {
    }
}
