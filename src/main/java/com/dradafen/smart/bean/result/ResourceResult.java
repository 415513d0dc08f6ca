/*
 * Wraps the list of all service regions sent by the cloud; null until a reply or caller sets it.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * All service regions.
 */
public class ResourceResult {
    public List<ResourceInfo> resourcesList;

    public List<ResourceInfo> getResourcesList() {
        return resourcesList;
    }

    public void setResourcesList(List<ResourceInfo> resourcesList) {
        this.resourcesList = resourcesList;
    }
}
