/*
 * Stand-in for com.telink.sig.mesh.light.ProvisionDataGenerator of the vendor SIG-mesh SDK (not
 * served by any registry).
 */
package com.telink.sig.mesh.light;

public final class ProvisionDataGenerator {

    public static final int PROVISION_DATA_LEN = 25;

    private ProvisionDataGenerator() {
    }

    /**
     * The provisioning data of the mesh profile (25 bytes): network key (16), key index (2), flags
     * (1; bit 1 is the IV update flag), IV index (4) and unicast address (2), all big-endian.
     */
    public static byte[] getProvisionData(byte[] networkKey, int netKeyIndex, int ivUpdateFlag, int ivIndex, int unicastAddress) {
        byte[] data = new byte[PROVISION_DATA_LEN];
        System.arraycopy(networkKey, 0, data, 0, 16);
        data[16] = (byte) (netKeyIndex >> 8);
        data[17] = (byte) netKeyIndex;
        data[18] = (byte) (ivUpdateFlag != 0 ? 0x02 : 0x00);
        data[19] = (byte) (ivIndex >> 24);
        data[20] = (byte) (ivIndex >> 16);
        data[21] = (byte) (ivIndex >> 8);
        data[22] = (byte) ivIndex;
        data[23] = (byte) (unicastAddress >> 8);
        data[24] = (byte) unicastAddress;
        return data;
    }
}
