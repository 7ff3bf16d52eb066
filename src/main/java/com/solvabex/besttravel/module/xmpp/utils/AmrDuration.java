/*
 * Estimates an AMR file's length in whole seconds by stepping through it frame by frame from byte
 * offset 6 and counting 20 ms per frame.
 */
package com.solvabex.besttravel.module.xmpp.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AmrDuration {

    public static int getAmrDurationSeconds(File amr) throws IOException {
        int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
        RandomAccessFile randomAccessFile = null;
        long duration = -1;
        int frameCount = 0;
        try {
            randomAccessFile = new RandomAccessFile(amr, "rw");
            long length = amr.length();// 文件的长度
            int pos = 6;// 设置初始位置
            int frameSize = 0;// 初始帧大小
            byte[] buffer = new byte[1];
            while (pos < length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(buffer, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Bits 3 to 6 of the byte at pos select a packedSize entry, and pos then moves
                // past that many bytes plus the byte just read, so a zero entry still advances one
                // byte.
                frameSize = packedSize[(buffer[0] >> 3) & 0x0F];
                pos += frameSize + 1;
                frameCount++;
            }
            duration += frameCount * 20;// 帧数*20
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        // Duration starts at -1, so 500 frames give 9999 ms and then 9 + 1 = 10 seconds; a file
        // with no frames still gives 1.
        return (int) (duration / 1000 + 1);

    }

}
