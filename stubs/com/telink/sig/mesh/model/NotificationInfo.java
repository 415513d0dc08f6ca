/*
 * Stand-in for com.telink.sig.mesh.model.NotificationInfo of the vendor SIG-mesh SDK (not served by
 * any registry): one access message received from a node.
 */
package com.telink.sig.mesh.model;

import java.io.Serializable;

public class NotificationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Element address of the sender.
     */
    public int srcAdr;
    /**
     * Opcode bytes as sent, read little-endian: SIG 0x8204 (G_ONOFF_STATUS) is 0x0482.
     */
    public int opcode;
    public byte[] params;

    public NotificationInfo(int srcAdr, int opcode, byte[] params) {
        this.srcAdr = srcAdr;
        this.opcode = opcode;
        this.params = params;
    }
}
