/*
 * Clears and sizes cache folders: cleanInternalCache empties both cache folders through a
 * recursive delete, and getCacheSize adds up file lengths with getFolderSize and turns the total
 * into a unit text with getFormatSize.
 */
package com.dradafen.iot.common;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and clears the app's cache folders.
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * Deletes the contents of the internal cache folder (/data/data/package/cache) and of the
     * external cache folder when there is one.
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
        // getExternalCacheDir can be null without shared storage; deleteFilesByDirectory skips a
        // null folder.
        deleteFilesByDirectory(context.getExternalCacheDir());
    }

    private static void deleteFilesByDirectory(File directory) {
        // Only the contents go; the cache folder itself is kept.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            // listFiles gives null when the folder cannot be listed.
            if (files == null) {
                return;
            }
            for (File item : files) {
                deleteFile(item);
            }
        }
    }

    /**
     * Children are deleted first because File.delete fails on a folder that is not empty; a failed
     * delete returns false and is not reported.
     */
    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Size in bytes of a file or of everything in a folder.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        // A null or missing file counts as zero bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return 0;
        }
        for (File item : fileList) {
            size += item.isDirectory() ? getFolderSize(item) : item.length();
        }
        return size;
    }

    /**
     * Bytes as a readable text, e.g. "0K", "12.5KB", "3.2MB".
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit under 1024; 12800 bytes gives 12.5
        // KB, printed with two decimals as 12.50KB, and anything under 1024 bytes gives 0K.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    public static String getCacheSize(File file) {
        return getFormatSize(getFolderSize(file));
    }
}
