/*
 * Wraps the users a device is shared with; null until a reply or caller sets it.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * Users a device is shared with.
 */
public class SharedResult {
    public List<ShareInfo> shareList;

    public List<ShareInfo> getShareList() {
        return shareList;
    }

    public void setShareList(List<ShareInfo> shareList) {
        this.shareList = shareList;
    }
}
