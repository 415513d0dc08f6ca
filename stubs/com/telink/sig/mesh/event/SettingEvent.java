/*
 * Stand-in for com.telink.sig.mesh.event.SettingEvent of the vendor SIG-mesh SDK (not served by any
 * registry): a network setting change (IV update, node kick-out) with one int value.
 */
package com.telink.sig.mesh.event;

public class SettingEvent extends Event<String> {

    public final int status;

    public SettingEvent(Object sender, String type, int status) {
        super(sender, type);
        this.status = status;
    }
}
