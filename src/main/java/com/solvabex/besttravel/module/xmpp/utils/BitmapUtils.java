/*
 * Decodes bitmaps at a reduced size and writes them as JPEG files, either scaled toward a target
 * width and height or re-encoded until they fit under a size in KB. Each sampled decode makes two
 * passes over the same bytes. The first pass reads bounds only and fills outWidth and outHeight.
 * The second decodes the pixels with inSampleSize set from those sizes. The file helpers chain a
 * decode with a save and can delete the source afterwards.
 */
package com.solvabex.besttravel.module.xmpp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * First re-encodes the bitmap to JPEG bytes, dropping to quality 50 when the quality-100
     * result exceeds 1024 KB. It then decodes those bytes back at a reduced size, so the result is
     * the re-decoded bitmap, not the input.
     */
    public Bitmap compressScaled(Bitmap bitmap, float width, float height) {
        int sampleSize = 1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            // 这里压缩50%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // With inJustDecodeBounds set, this call only fills the size fields of newOpts, and its
        // return value is replaced below.
        Bitmap thumbBitmap = BitmapFactory.decodeStream(is, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // The sample size comes from the longer side. For example, 3000x2000 with width 800 gives
        // sampleSize = 3, and the decoder may round it down to a power of two. Square images keep
        // sampleSize = 1.
        if (w > h && w > width) {
            sampleSize = (int) (newOpts.outWidth / width);
        } else if (w < h && h > height) {
            sampleSize = (int) (newOpts.outHeight / height);
        }
        newOpts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        is = new ByteArrayInputStream(baos.toByteArray());
        thumbBitmap = BitmapFactory.decodeStream(is, null, newOpts);

        return thumbBitmap;
    }

    /**
     * The stream is read once into memory, and both decodes (bounds, then pixels) read that copy.
     * A stream that fails to read gives null.
     */
    public Bitmap decodeSampledStream(InputStream is, float width, float height) {
        Bitmap thumbBitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = is.read(buffer)) != -1; ) {
                baos.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        byte[] data = baos.toByteArray();
        is = new ByteArrayInputStream(data);

        int sampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(is, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        // A landscape image no wider than width, or a portrait no taller than height, keeps sample
        // size 1. For example, 1200x1600 with height 800 gives 2.
        if (w > h && w > width) {
            sampleSize = (int) (options.outWidth / width);
        } else if (w < h && h > height) {
            sampleSize = (int) (options.outHeight / height);
        }
        // Each branch runs only when the side exceeds the bound, so a positive bound yields at
        // least 1. The check covers a negative bound, whose quotient would be 0 or below.
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        is = new ByteArrayInputStream(data);
        thumbBitmap = BitmapFactory.decodeStream(is, null, options);
        return thumbBitmap;
    }

    /**
     * Decodes the whole file at full size in RGB_565, with no bounds pass and no sampling.
     */
    public Bitmap decodeFile(String absPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;// 同时设置才会有效
        options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(absPath, options);
    }

    public Bitmap decodeSampledFile(String absPath, float width, float height) {
        Bitmap thumbBitmap;

        int sampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // The file is opened twice: once here for its size and once below for the sampled pixels.
        BitmapFactory.decodeFile(absPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        if (w > h && w > width) {
            sampleSize = (int) (options.outWidth / width);
        } else if (w < h && h > height) {
            sampleSize = (int) (options.outHeight / height);
        }
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        thumbBitmap = BitmapFactory.decodeFile(absPath, options);

        return thumbBitmap;
    }

    public void saveJpeg(Bitmap bm, String path) throws FileNotFoundException {
        // Opens path for writing, creating or replacing the file, and writes the bitmap as a
        // quality-100 JPEG.
        FileOutputStream out = new FileOutputStream(path);
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }

    public void saveScaledJpeg(Bitmap bm, String path, float width, float height) throws FileNotFoundException {
        // Goes through compressScaled, so the saved image has been JPEG-encoded twice, the first
        // time possibly at quality 50.
        Bitmap thumbBitmap = compressScaled(bm, width, height);
        saveJpeg(thumbBitmap, path);
    }

    public void saveJpegUnderSize(Bitmap bm, String path, int size) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Sizes are whole KB from integer division, so with size 100 a 100.9 KB result already
        // passes. Each pass lowers the quality by 10, so a 300 KB result at 100 is retried at 90,
        // then 80, and so on.
        while (baos.toByteArray().length / 1024 > size) { // 循环判断如果压缩后图片是否大于size,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        FileOutputStream fos = new FileOutputStream(path);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close(); // 关闭流
    }

    public void compressFileScaled(String sourcePath, String destinationPath, float width, float height,
            boolean deleteSource) throws FileNotFoundException {
        Bitmap thumbBitmap = decodeSampledFile(sourcePath, width, height);
        saveJpeg(thumbBitmap, destinationPath);
        // The source is removed only after saveJpeg returns, so a failure to open the destination
        // keeps it.
        if (deleteSource) {
            File source = new File(sourcePath);
            if (source.exists()) {
                source.delete();
            }
        }
    }

    public void compressFileUnderSize(String sourcePath, String destinationPath, int size, boolean deleteSource)
            throws IOException {
        Bitmap bitmap = decodeFile(sourcePath);
        saveJpegUnderSize(bitmap, destinationPath, size);
        if (deleteSource) {
            File source = new File(sourcePath);
            if (source.exists()) {
                source.delete();
            }
        }
    }

    public byte[] toPngBytes(Bitmap bitmap, int quality) {
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores quality here; a null bitmap returns null.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, bao);
            bytes = bao.toByteArray();
        }
        return bytes;
    }
}
