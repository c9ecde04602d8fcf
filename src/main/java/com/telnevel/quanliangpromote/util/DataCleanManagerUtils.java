package com.telnevel.quanliangpromote.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清理: the app's cache directory and its external cache directory.
 */
public abstract class DataCleanManagerUtils {

    /**
     * Size of both cache directories as text, e.g. "12.5KB" or "3.02MB". Anything under one KB
     * reads "0KB".
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            cacheSize += getFolderSize(externalCacheDir);
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Deletes everything inside both cache directories; the directories themselves stay.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            deleteDir(externalCacheDir);
        }
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return size;
        }
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * Rounds to at most two decimals, without trailing zeros: 12800 bytes gives "12.5KB".
     */
    private static String getFormatSize(long size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        BigDecimal value = new BigDecimal(size).divide(BigDecimal.valueOf(1024));
        if (value.compareTo(BigDecimal.ONE) < 0) {
            return "0KB";
        }
        int unit = 0;
        while (value.compareTo(BigDecimal.valueOf(1024)) >= 0 && unit < units.length - 1) {
            value = value.divide(BigDecimal.valueOf(1024));
            unit++;
        }
        return value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
