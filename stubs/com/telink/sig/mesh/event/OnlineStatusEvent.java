/*
 * Stand-in for com.telink.sig.mesh.event.OnlineStatusEvent of the vendor SIG-mesh SDK (not served by
 * any registry): the raw online-status report of the connected proxy (see OnlineStatusInfoParser).
 */
package com.telink.sig.mesh.event;

public class OnlineStatusEvent extends Event<String> {

    public final byte[] rawData;

    public OnlineStatusEvent(Object sender, String type, byte[] rawData) {
        super(sender, type);
        this.rawData = rawData;
    }
}
