/*
 * Stand-in for com.telink.sig.mesh.model.DeviceInfo of the vendor SIG-mesh SDK (not served by any
 * registry): a provisioned node as the app stores it in its mesh.
 */
package com.telink.sig.mesh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unicast address of the primary element.
     */
    public int meshAddress;
    public String macAddress;
    public int elementCnt;
    public byte[] deviceKey;
    public NodeInfo nodeInfo;
    public DeviceBindState bindState = DeviceBindState.UNBIND;
    /**
     * Model ids bound to the app key (SIG ids are 16 bit; vendor ids carry the company id in the
     * low half).
     */
    public List<Integer> boundModels = new ArrayList<>();
    /**
     * Group addresses the node subscribes to.
     */
    public List<Integer> subList = new ArrayList<>();
    /**
     * Lightness and colour temperature in percent, -1 on/off when unknown. MeshService keeps them
     * in step with the statuses of the node while this object is the one it provisioned or bound.
     */
    public int lum;
    public int temp;
    private int onOff = -1;

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    /**
     * Address of the first element that holds the model, -1 when the composition data is unknown
     * or has no such model.
     */
    public int getTargetEleAdr(int modelId) {
        if (nodeInfo == null || nodeInfo.cpsData == null) {
            return -1;
        }
        List<NodeInfo.Element> elements = nodeInfo.cpsData.elements;
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).hasModel(modelId)) {
                return meshAddress + i;
            }
        }
        return -1;
    }
}
