/*
 * Clears the app's cache directories by deleting their contents recursively. It also measures a
 * directory tree and formats the byte count in binary units of 1024.
 */
package com.solvabex.besttravel.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache: clearing it and reporting its size.
 */
public class CacheUtil {

    private CacheUtil() {
    }

    /**
     * Empties the internal cache directory and, when external storage is mounted, the external
     * cache directory. The directories themselves are kept.
     */
    public static void prepare(Context context) {
        deleteContents(context.getCacheDir());
        // getExternalCacheDir is used only while external storage is mounted, and deleteContents
        // also returns on a null directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Total size of everything under dir, formatted like "0B", "12.5KB", "3.21MB".
     */
    public static String getCacheSize(File dir) throws Exception {
        return formatSize(getFolderSize(dir));
    }

    private static long getFolderSize(File file) {
        // A null or missing path counts as 0 bytes, and a directory whose listFiles returns null
        // adds nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied first because File.delete only removes an empty directory.
                // The delete results are not checked.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024d;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Example: 12800 bytes gives 12.5KB, and 1024 bytes gives 1.00, stripped to 1KB.
        // toPlainString prints 100.00 as 100 rather than 1E+2. Sizes past the TB step stay in TB.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
                .toPlainString() + units[unit];
    }
}
