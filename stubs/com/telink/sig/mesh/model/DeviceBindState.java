/*
 * Stand-in for com.telink.sig.mesh.model.DeviceBindState of the vendor SIG-mesh SDK (not served by
 * any registry): where a node stands in app-key binding.
 */
package com.telink.sig.mesh.model;

public enum DeviceBindState {
    UNBIND, BINDING, BOUND
}
