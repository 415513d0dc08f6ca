/*
 * Stand-in for com.tencent.bugly.beta.Beta of the Bugly upgrade SDK (not served: the served crashreport
 * artifact has no beta package and needs native code). There is no upgrade server: the upgrade on offer is the
 * one a run or test gives with setUpgradeInfo (none by default), and it counts only when its versionCode is
 * above the installed app's. startDownload really downloads its apkUrl (a second call while it runs pauses it,
 * after completion it installs), and installApk opens the apk with an ACTION_VIEW intent.
 */
package com.tencent.bugly.beta;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.io.File;

public class Beta {
    private static final String TAG = "Beta";

    private static UpgradeInfo sUpgradeInfo;
    private static DownloadTask sTask;
    private static String sTaskUrl;
    private static DownloadListener sListener;

    private Beta() {
    }

    /** The upgrade that checks answer with; null for none. */
    public static synchronized void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        sUpgradeInfo = upgradeInfo;
    }

    /** Looks for an upgrade; the answer is then read with getUpgradeInfo. */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        UpgradeInfo info = getUpgradeInfo();
        Log.i(TAG, "checkUpgrade manual=" + isManual + " silence=" + isSilence + ": "
                + (info == null ? "no upgrade" : "upgrade to " + info.versionName + " (" + info.versionCode + ")"));
    }

    /** The upgrade on offer when it is newer than the installed app, else null. */
    public static synchronized UpgradeInfo getUpgradeInfo() {
        UpgradeInfo info = sUpgradeInfo;
        if (info == null) {
            return null;
        }
        Context context = appContext();
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionCode <= pi.versionCode) {
                    return null;
                }
            } catch (Exception e) {
                Log.w(TAG, "installed version unknown", e);
            }
        }
        return info;
    }

    /** The download of the current upgrade's apk, made on first use; null when there is no upgrade. */
    public static synchronized DownloadTask getStrategyTask() {
        UpgradeInfo info = getUpgradeInfo();
        if (info == null || info.apkUrl == null) {
            return null;
        }
        if (sTask == null || !info.apkUrl.equals(sTaskUrl)) {
            if (sTask != null) {
                sTask.stop();
            }
            sTask = new DownloadTask(info.apkUrl, apkFile(info), info.fileSize, info.apkMd5);
            sTaskUrl = info.apkUrl;
            sTask.setListener(sListener);
        }
        return sTask;
    }

    /** Starts or resumes the download, pauses it while it runs, installs it once complete. */
    public static synchronized DownloadTask startDownload() {
        DownloadTask task = getStrategyTask();
        if (task == null) {
            return null;
        }
        switch (task.getStatus()) {
            case DownloadTask.DOWNLOADING:
                task.stop();
                break;
            case DownloadTask.COMPLETE:
                installApk(task.getSaveFile());
                break;
            default:
                task.download();
                break;
        }
        return task;
    }

    public static synchronized void registerDownloadListener(DownloadListener listener) {
        sListener = listener;
        if (sTask != null) {
            sTask.setListener(listener);
        }
    }

    public static synchronized void unregisterDownloadListener() {
        sListener = null;
        if (sTask != null) {
            sTask.setListener(null);
        }
    }

    /** Opens the apk with the package installer. */
    public static void installApk(File apkFile) {
        Context context = appContext();
        if (context == null || apkFile == null) {
            Log.w(TAG, "installApk: nothing to install");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException e) {
                Log.w(TAG, "no FileProvider " + context.getPackageName() + ".fileprovider, using a file uri");
            }
        }
        if (uri == null) {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static File apkFile(UpgradeInfo info) {
        Context context = appContext();
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"));
        }
        return new File(new File(dir, "upgrade"), "upgrade_" + info.versionCode + ".apk");
    }

    /** The application, found through the framework since the app gives the SDK no Context. */
    private static Context appContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
