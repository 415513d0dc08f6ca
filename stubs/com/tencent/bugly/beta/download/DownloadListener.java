/*
 * Stand-in for com.tencent.bugly.beta.download.DownloadListener of the Bugly upgrade SDK (not served). Called
 * on the main thread: onReceive as bytes arrive, then onCompleted or onFailed.
 */
package com.tencent.bugly.beta.download;

public interface DownloadListener {

    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String extMsg);
}
