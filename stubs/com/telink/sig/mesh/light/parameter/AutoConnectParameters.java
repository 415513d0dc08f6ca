/*
 * Stand-in for com.telink.sig.mesh.light.parameter.AutoConnectParameters of the vendor SIG-mesh SDK
 * (not served by any registry): which nodes MeshService may connect to as proxy.
 */
package com.telink.sig.mesh.light.parameter;

import java.util.HashSet;
import java.util.Set;

public class AutoConnectParameters {

    /**
     * MAC addresses of the app's nodes; empty accepts any node of the network.
     */
    public final Set<String> targets;
    /**
     * Milliseconds between two searches for a proxy.
     */
    public long scanMinPeriod = 1000;

    private AutoConnectParameters(Set<String> targets) {
        this.targets = targets == null ? new HashSet<String>() : new HashSet<>(targets);
    }

    public static AutoConnectParameters getDefault(Set<String> targets) {
        return new AutoConnectParameters(targets);
    }

    public void setScanMinPeriod(long period) {
        this.scanMinPeriod = period;
    }
}
