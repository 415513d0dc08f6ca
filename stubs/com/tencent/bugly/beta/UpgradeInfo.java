/*
 * Stand-in for com.tencent.bugly.beta.UpgradeInfo of the Bugly upgrade SDK (not served: the served crashreport
 * artifact has no beta package). The upgrade on offer, as Beta.setUpgradeInfo gives it.
 */
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String id = "";
    public String title = "";
    public String newFeature = "";
    public long publishTime = 0;
    public int publishType = 0;
    public int upgradeType = 1;
    public int popTimes = 0;
    public long popInterval = 0;
    public int versionCode;
    public String versionName = "";
    public String apkMd5;
    public String apkUrl;
    /** Size of the apk in bytes. */
    public long fileSize;
    public String imageUrl;
}
