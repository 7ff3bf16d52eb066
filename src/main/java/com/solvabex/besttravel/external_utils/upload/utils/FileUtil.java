package com.solvabex.besttravel.external_utils.upload.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes upload chunks to temporary files.
 */
public class FileUtil {

    /**
     * Writes bytes to dir/fileName, creating dir when needed and replacing an older file. Returns
     * the file, or null when it could not be written.
     */
    public static File writeToFile(byte[] bytes, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static File saveBytesToFile(byte[] bytes, String dir, String fileName) {
        return writeToFile(bytes, dir, fileName);
    }
}
