/*
 * Returns a file's length in bytes from a path string.
 */
package com.solvabex.besttravel.common.utils;

import java.io.File;

/**
 * File size look-ups.
 */
public class FileSizeUtils {

    private FileSizeUtils() {
    }

    /**
     * Size in bytes of the file at path; 0 when the path is empty or names no readable file.
     */
    public static long getFileSize(String path) {
        if (path == null || path.length() == 0) {
            return 0;
        }
        File file = new File(path);
        // A directory or a missing path gives 0, since only paths that pass isFile report a
        // length.
        return file.isFile() ? file.length() : 0;
    }
}
