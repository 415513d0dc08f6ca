/*
 * Stand-in for com.telink.sig.mesh.model.MeshCommand of the vendor SIG-mesh SDK (not served by any
 * registry): one access message to send.
 */
package com.telink.sig.mesh.model;

import java.io.Serializable;

public class MeshCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    public int netKeyIndex;
    public int appKeyIndex;
    /**
     * Number of status replies awaited; 0 sends without waiting (unreliable).
     */
    public int rspMax;
    public int destAddress;
    /**
     * Opcode bytes read little-endian: SIG 0x8202 (G_ONOFF_SET) is 0x0282.
     */
    public int opcode;
    public byte[] params;

    public static MeshCommand newInstance(int netKeyIndex, int appKeyIndex, int rspMax, int destAddress, int opcode) {
        MeshCommand command = new MeshCommand();
        command.netKeyIndex = netKeyIndex;
        command.appKeyIndex = appKeyIndex;
        command.rspMax = rspMax;
        command.destAddress = destAddress;
        command.opcode = opcode;
        return command;
    }
}
