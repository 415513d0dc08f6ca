/*
 * Stand-in for com.telink.sig.mesh.model.Group of the vendor SIG-mesh SDK (not served by any
 * registry): a group address with its name, kept in the app's mesh.
 */
package com.telink.sig.mesh.model;

import java.io.Serializable;

public class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    public int address;
    public String name;
}
