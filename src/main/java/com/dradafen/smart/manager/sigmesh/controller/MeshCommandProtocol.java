package com.dradafen.smart.manager.sigmesh.controller;

import com.telink.sig.mesh.light.MeshService;

/**
 * Builds raw mesh commands ("INI" buffers) for MeshService.sendOpByINI. Layout, multi-byte values
 * little-endian:
 * <pre>
 * [0..1]  length of the rest of the buffer
 * [2..3]  network key index
 * [4..5]  application key index
 * [6]     retry count
 * [7]     number of replies expected
 * [8..9]  destination address
 * [10..]  vendor opcode: op, company id (3 bytes)
 *         parameters: sig, mode, data
 * </pre>
 */
public class MeshCommandProtocol {

    /**
     * Company id of the vendor opcodes.
     */
    public static final int VENDOR_ID = 0x0211;

    public static final int HEADER_LEN = 2;

    /**
     * @param address destination, little-endian (see DownLightCommand.getAddress)
     * @param opcode  vendor opcode byte
     * @param sig     leading parameter bytes (reply opcode and its arguments)
     * @param mode    command mode byte
     * @param data    command data, may be null
     */
    public static byte[] cmd(byte[] address, byte opcode, byte[] sig, byte mode, byte[] data) {
        int sigLen = sig == null ? 0 : sig.length;
        int dataLen = data == null ? 0 : data.length;
        int bodyLen = 8 + 3 + sigLen + 1 + dataLen;
        byte[] cmd = new byte[HEADER_LEN + bodyLen];
        int netKeyIndex = MeshService.getInstance().netKeyIndex;
        int appKeyIndex = MeshService.getInstance().appKeyIndex;
        int destination = (address[0] & 0xFF) | ((address[1] & 0xFF) << 8);
        int index = 0;
        cmd[index++] = (byte) (bodyLen & 0xFF);
        cmd[index++] = (byte) ((bodyLen >> 8) & 0xFF);
        cmd[index++] = (byte) (netKeyIndex & 0xFF);
        cmd[index++] = (byte) ((netKeyIndex >> 8) & 0xFF);
        cmd[index++] = (byte) (appKeyIndex & 0xFF);
        cmd[index++] = (byte) ((appKeyIndex >> 8) & 0xFF);
        // no retries; a unicast destination is expected to answer once, a group not at all
        cmd[index++] = 0;
        cmd[index++] = (byte) (DownLightCommand.isGroup(destination) ? 0 : 1);
        cmd[index++] = address[0];
        cmd[index++] = address[1];
        cmd[index++] = opcode;
        cmd[index++] = (byte) (VENDOR_ID & 0xFF);
        cmd[index++] = (byte) ((VENDOR_ID >> 8) & 0xFF);
        if (sigLen > 0) {
            System.arraycopy(sig, 0, cmd, index, sigLen);
            index += sigLen;
        }
        cmd[index++] = mode;
        if (dataLen > 0) {
            System.arraycopy(data, 0, cmd, index, dataLen);
        }
        return cmd;
    }
}
