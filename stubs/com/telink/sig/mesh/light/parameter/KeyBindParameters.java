/*
 * Stand-in for com.telink.sig.mesh.light.parameter.KeyBindParameters of the vendor SIG-mesh SDK
 * (not served by any registry): binding an app key to the models of a provisioned node.
 */
package com.telink.sig.mesh.light.parameter;

import com.telink.sig.mesh.model.DeviceInfo;

public class KeyBindParameters {

    public final DeviceInfo deviceInfo;
    public final byte[] appKey;
    public final int appKeyIndex;
    public final int netKeyIndex;
    /**
     * Use the composition data already in deviceInfo.nodeInfo instead of reading it from the node.
     */
    public final boolean fastBind;

    private KeyBindParameters(DeviceInfo deviceInfo, byte[] appKey, int appKeyIndex, int netKeyIndex, boolean fastBind) {
        this.deviceInfo = deviceInfo;
        this.appKey = appKey;
        this.appKeyIndex = appKeyIndex;
        this.netKeyIndex = netKeyIndex;
        this.fastBind = fastBind;
    }

    public static KeyBindParameters getDefault(DeviceInfo deviceInfo, byte[] appKey, int appKeyIndex, int netKeyIndex, boolean fastBind) {
        return new KeyBindParameters(deviceInfo, appKey, appKeyIndex, netKeyIndex, fastBind);
    }
}
