/*
 * Holds the header fields of a command message and splits sourceId, which takes the form "tag/id",
 * into its tag and id parts.
 */
package com.dradafen.iot.data.cmd;

import android.support.annotation.Nullable;

public class Header {
    public String timestamp;
    public String sourceId;
    public String destId;
    public String actionType;
    public String version;
    public int transferType;
    public int encryptType;
    public int packetType;
    public int tokenId;
    public int msgSeqId;

    public String getSourceTagStr() {
        return parseSourceStr(0);
    }

    public String getSourceIdStr() {
        return parseSourceStr(1);
    }

    public int getSourceId() {
        String sourceIdStr = getSourceIdStr();
       // Example: "gw/12,34" gives "12,34" and then 12, "gw/7" gives 7, and a sourceId with no
       // slash gives -1. A non-numeric id throws NumberFormatException.
       return sourceIdStr != null && !sourceIdStr.contains(",")?Integer.parseInt(sourceIdStr):(sourceIdStr != null && sourceIdStr.contains(",")?Integer.parseInt(sourceIdStr.split(",")[0]):-1);
    }

    @Nullable
    private String parseSourceStr(int index) {
        if (this.sourceId != null && this.sourceId.length() != 0 && this.sourceId.contains("/")) {
            String[] sourceId = this.sourceId.split("/");
            // split drops trailing empty strings, so "gw/" yields one element and returns null
            // rather than an empty id.
            return sourceId.length >= 2 ? sourceId[index] : null;
        } else {
            return null;
        }
    }
}
