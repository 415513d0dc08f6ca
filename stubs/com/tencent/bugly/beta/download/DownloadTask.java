/*
 * Stand-in for com.tencent.bugly.beta.download.DownloadTask of the Bugly upgrade SDK (not served). The download
 * of one apk URL into a file: an HTTP GET on a worker thread that resumes a partial file with a Range request,
 * reports progress to the listener on the main thread, and checks the apk's MD5 when one is given.
 */
package com.tencent.bugly.beta.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads one URL into mSaveFile on a worker thread, with mStatus shared between the caller and
 * that worker. The constructor looks at any existing file: if its length equals the expected total
 * and its MD5 matches, the status starts as COMPLETE; if it only holds some bytes, it starts as
 * PAUSED. runDownload asks for the rest with a Range header from the saved length. A 206 reply
 * appends, a 200 reply rewrites from zero, and any other reply fails with ERROR_HTTP. stop only
 * flips the status to PAUSED, which ends the read loop but keeps the bytes already written.
 * Listener calls are posted to the main looper: progress at most every 200 ms, then onReceive and
 * onCompleted, or onFailed with the positive code.
 */
public class DownloadTask {
    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int FAILED = 4;
    public static final int DELETED = 5;

    /** Codes passed to onFailed. */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_MD5 = 3;

    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String mUrl;
    private final File mSaveFile;
    private final String mMd5;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile int mStatus = INIT;
    private volatile long mTotalLength;
    private volatile long mSavedLength;
    private volatile DownloadListener mListener;
    private volatile Thread mWorker;

    public DownloadTask(String url, File saveFile, long totalLength, String md5) {
        mUrl = url;
        mSaveFile = saveFile;
        mTotalLength = totalLength;
        mMd5 = md5;
        if (saveFile.exists()) {
            mSavedLength = saveFile.length();
            if (totalLength > 0 && mSavedLength == totalLength && md5Matches()) {
                mStatus = COMPLETE;
            } else if (mSavedLength > 0) {
                mStatus = PAUSED;
            }
        }
    }

    public int getStatus() {
        return mStatus;
    }

    public long getTotalLength() {
        return mTotalLength;
    }

    public long getSavedLength() {
        return mSavedLength;
    }

    public File getSaveFile() {
        return mSaveFile;
    }

    public void setListener(DownloadListener listener) {
        mListener = listener;
    }

    /** Starts (or resumes) the download unless it is running or complete. */
    public synchronized void download() {
        if (mStatus == DOWNLOADING || mStatus == COMPLETE) {
            return;
        }
        mStatus = DOWNLOADING;
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                runDownload();
            }
        }, "bugly-beta-download");
        mWorker.start();
    }

    /** Stops a running download; the bytes saved so far are kept for resuming. */
    public synchronized void stop() {
        if (mStatus == DOWNLOADING) {
            mStatus = PAUSED;
            Thread worker = mWorker;
            if (worker != null) {
                worker.interrupt();
            }
        }
    }

    private void runDownload() {
        HttpURLConnection connection = null;
        try {
            File dir = mSaveFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long start = mSaveFile.exists() ? mSaveFile.length() : 0;
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            boolean append;
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                append = true;
            } else if (code == HttpURLConnection.HTTP_OK) {
                append = false;
                start = 0;
            } else {
                fail(ERROR_HTTP, "HTTP " + code);
                return;
            }
            long length = connection.getContentLength();
            if (length >= 0) {
                mTotalLength = start + length;
            }
            mSavedLength = start;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(mSaveFile, append);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (mStatus != DOWNLOADING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    mSavedLength += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        post(0, null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (mTotalLength <= 0) {
                mTotalLength = mSavedLength;
            }
            if (!md5Matches()) {
                mSaveFile.delete();
                mSavedLength = 0;
                fail(ERROR_MD5, "apk md5 mismatch");
                return;
            }
            mStatus = COMPLETE;
            post(COMPLETE, null);
        } catch (Exception e) {
            if (mStatus == DOWNLOADING) {
                fail(ERROR_NETWORK, String.valueOf(e.getMessage()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(int code, String message) {
        mStatus = FAILED;
        post(-code, message);
    }

    /** what: 0 progress, COMPLETE done, a negative code failed. */
    private void post(final int what, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = mListener;
                if (listener == null) {
                    return;
                }
                if (what == 0) {
                    listener.onReceive(DownloadTask.this);
                } else if (what == COMPLETE) {
                    listener.onReceive(DownloadTask.this);
                    listener.onCompleted(DownloadTask.this);
                } else {
                    listener.onFailed(DownloadTask.this, -what, message);
                }
            }
        });
    }

    private boolean md5Matches() {
        if (TextUtils.isEmpty(mMd5)) {
            return true;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(mSaveFile);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(mMd5);
        } catch (Exception e) {
            return false;
        }
    }
}
