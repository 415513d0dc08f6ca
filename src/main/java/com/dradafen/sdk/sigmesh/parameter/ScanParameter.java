/*
 * Carries scan settings as key-value entries through BaseParameter, with chained setters and
 * getters that fall back to defaults. The defaults are 10000 for scan time, ALL for the company-id
 * filter, and false for the single and provisioned flags.
 */
package com.dradafen.sdk.sigmesh.parameter;

public class ScanParameter extends BaseParameter {
    public static final String SCAN_TIME = "SCAN_TIME";
    public static final String SCAN_FILTER_MAC = "SCAN_FILTER_MAC";
    public static final String SCAN_FILTER_CID = "SCAN_FILTER_CID";
    public static final String SCAN_SINGLE = "SCAN_SINGLE";
    public static final String SCAN_PROVISIONED = "SCAN_PROVISIONED";
    //过滤指定product id
    public static final String SCAN_FILTER_PID = "SCAN_FILTER_PID";


    /**
     * ALL is zero, and it is what getScanIncludeCid returns when no company id was set.
     */
    public static final int ALL = 0x0000;
    public static final int CID_DEFAULT = 0x0161;
    public static final int CID_ALIBABA = 0x01a8;


    public long getScanTime() {
        return getLong(SCAN_TIME, 10000);
    }

    public ScanParameter setScanTime(long scanTime) {
        set(SCAN_TIME, scanTime);
        return this;
    }

    public int getScanIncludeCid() {
        return getInt(SCAN_FILTER_CID, ALL);
    }

    public ScanParameter setScanIncludeCid(int cid) {
        set(SCAN_FILTER_CID, cid);
        return this;
    }


    public String[] getScanIncludeMac() {
        // No default is supplied, so the result when nothing was set depends on
        // BaseParameter.getStringArray.
        return getStringArray(SCAN_FILTER_MAC);
    }

    public ScanParameter setScanIncludeMac(String[] macArray) {
        set(SCAN_FILTER_MAC, macArray);
        return this;
    }

    public String[] getScanIncludePid() {
        return getStringArray(SCAN_FILTER_PID);
    }

    public ScanParameter setScanIncludePid(String[] scanPid) {
        // Upper-cases each entry of the caller's array in place before storing it, so {"ab12"}
        // becomes {"AB12"} in the caller's array too. A null array or a null entry throws
        // NullPointerException.
        for (int i = 0; i < scanPid.length; i++) {
            scanPid[i] = scanPid[i].toUpperCase();
        }
        set(SCAN_FILTER_PID, scanPid);
        return this;
    }

    public boolean getScanSingle() {
        return getBool(SCAN_SINGLE, false);
    }

    public ScanParameter setScanSingle(boolean single) {
        set(SCAN_SINGLE, single);
        return this;
    }

    public boolean getScanProvision() {
        return getBool(SCAN_PROVISIONED, false);
    }

    public ScanParameter setScanProvision(boolean provision) {
        set(SCAN_PROVISIONED, provision);
        return this;
    }

}
