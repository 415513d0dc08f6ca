/*
 * Stand-in for com.telink.sig.mesh.event.CommandEvent of the vendor SIG-mesh SDK (not served by any
 * registry): a mesh command that completed or was refused.
 */
package com.telink.sig.mesh.event;

import com.telink.sig.mesh.model.MeshCommand;

public class CommandEvent extends Event<String> {

    public final MeshCommand meshCommand;

    public CommandEvent(Object sender, String type, MeshCommand meshCommand) {
        super(sender, type);
        this.meshCommand = meshCommand;
    }
}
