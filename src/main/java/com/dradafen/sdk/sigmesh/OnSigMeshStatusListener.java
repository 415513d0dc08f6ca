package com.dradafen.sdk.sigmesh;

/**
 * Connection state of the mesh network and raw status messages from its nodes.
 */
public interface OnSigMeshStatusListener {

    void onMeshLogin();

    void onMeshDisconnect();

    /**
     * @param address source address of the node
     * @param opcode  opcode of the status message
     * @param params  message parameters
     */
    void onMeshInform(int address, int opcode, byte[] params);
}
