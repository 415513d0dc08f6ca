package com.dradafen.iot.manager.mesh;

import java.io.Serializable;

/**
 * The BLE-light mesh of the older stack: the factory name and password its lights answer to.
 */
public class Mesh implements Serializable {

    public String factoryName;
    public String factoryPassword;

    @Override
    public String toString() {
        return "Mesh{factoryName='" + factoryName + "'}";
    }
}
