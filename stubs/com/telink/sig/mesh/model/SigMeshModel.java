/*
 * Stand-in for com.telink.sig.mesh.model.SigMeshModel of the vendor SIG-mesh SDK (not served by any
 * registry): the SIG server models of a light, with their model ids from the mesh model
 * specification.
 */
package com.telink.sig.mesh.model;

public enum SigMeshModel {
    SIG_MD_G_ONOFF_S(0x1000),
    SIG_MD_SCENE_S(0x1203),
    SIG_MD_LIGHTNESS_S(0x1300),
    SIG_MD_LIGHT_CTL_S(0x1303),
    SIG_MD_LIGHT_CTL_TEMP_S(0x1306),
    SIG_MD_LIGHT_HSL_S(0x1307);

    public final int modelId;

    SigMeshModel(int modelId) {
        this.modelId = modelId;
    }

    /**
     * The models selected for a new mesh.
     */
    public static SigMeshModel[] getDefaultSelectList() {
        return values();
    }
}
