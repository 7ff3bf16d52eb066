package com.solvabex.besttravel.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.config.AppConstants;

/**
 * Picture helpers used before uploads: decoding, EXIF rotation, JPEG compression into cache
 * files, and MediaStore id/path look-ups.
 * <p>
 * The compress methods that take a target path write a JPEG there and return that path; when the
 * source cannot be decoded or written they return the source path unchanged, so callers that
 * compare the result with the source never delete the user's own picture.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    private ImageUtils() {
    }

    /**
     * The content:// address of a photo file under the external storage, from the app's
     * FileProvider, for a camera or crop app to write or read.
     */
    public static Uri getShareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    // ------------------------------------------------------------------ cache files

    /**
     * A new file path in the app's temporary directory for a compressed copy of srcPath, or ""
     * when external storage is not available.
     */
    public static String getCachePath(String srcPath) {
        return newTempPath("cache_", srcPath);
    }

    /**
     * Same as {@link #getCachePath(String)}: a temporary path for a compressed copy, or "".
     */
    public static String getCompressPath(String srcPath) {
        return newTempPath("compress_", srcPath);
    }

    private static String newTempPath(String prefix, String srcPath) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = new File(AppConstants.TMP_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        String name = srcPath == null ? "image" : new File(srcPath).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(dir, prefix + System.currentTimeMillis() + "_" + name + ".jpg")
                .getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static boolean deleteCachedFile(String path) {
        return deleteFile(path);
    }

    /**
     * Size in bytes of the picture file, 0 when it does not exist.
     */
    public static int getImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return (int) new File(path).length();
    }

    public static int getFileBitmapSize(String path) {
        return getImageSize(path);
    }

    // ------------------------------------------------------------------ compression

    /**
     * Compresses srcPath to a JPEG of at most about maxKb kilobytes, scaled down to fit
     * maxWidth x maxHeight, written to targetPath. Returns targetPath, or srcPath on failure.
     */
    public static String compressImage(String srcPath, int maxKb, String targetPath,
            int maxWidth, int maxHeight) {
        return compressToPath(srcPath, maxKb, targetPath, maxWidth, maxHeight);
    }

    public static String compressImageFileSized(String srcPath, int maxKb, String targetPath,
            int maxWidth, int maxHeight) {
        return compressToPath(srcPath, maxKb, targetPath, maxWidth, maxHeight);
    }

    /**
     * Like {@link #compressImage} without a size bound: only the JPEG quality is lowered.
     */
    public static String compressImageFile(String srcPath, int maxKb, String targetPath) {
        return compressToPath(srcPath, maxKb, targetPath, 0, 0);
    }

    /**
     * Compresses the file at path in place (at most about maxKb kilobytes, fitting maxWidth x
     * maxHeight) and returns it. A file that cannot be decoded is returned untouched.
     */
    public static File compressAndSaveFile(String path, int maxKb, int maxWidth, int maxHeight)
            throws IOException {
        Bitmap bitmap = decodeForCompress(path, maxWidth, maxHeight);
        if (bitmap != null) {
            bitmap = rotateBitmap(readImageDegree(path), bitmap);
            writeJpeg(bitmap, maxKb, path);
        }
        return new File(path);
    }

    public static File compress(String path, int maxKb, int maxWidth, int maxHeight)
            throws IOException {
        return compressAndSaveFile(path, maxKb, maxWidth, maxHeight);
    }

    private static String compressToPath(String srcPath, int maxKb, String targetPath,
            int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(targetPath)) {
            return srcPath;
        }
        Bitmap bitmap = decodeForCompress(srcPath, maxWidth, maxHeight);
        if (bitmap == null) {
            return srcPath;
        }
        // The decoded pixels lose the EXIF orientation, so it is applied to them here.
        int degree = readImageDegree(srcPath);
        if (degree != 0) {
            bitmap = rotateBitmap(degree, bitmap);
        }
        try {
            writeJpeg(bitmap, maxKb, targetPath);
            return targetPath;
        } catch (IOException e) {
            LogUtils.info(TAG, "compress failed: " + e.getMessage());
            return srcPath;
        }
    }

    /**
     * Decodes path, sampled down by powers of two and then scaled so that it fits
     * maxWidth x maxHeight (no bound when either is 0 or less). Null when it cannot be decoded.
     */
    private static Bitmap decodeForCompress(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        boolean bounded = maxWidth > 0 && maxHeight > 0;
        int sample = 1;
        if (bounded) {
            while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !bounded) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(),
                (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return bitmap;
    }

    /**
     * Writes bitmap as JPEG, lowering the quality from 90 in steps of 10 (down to 10) until the
     * data fits maxKb kilobytes.
     */
    private static void writeJpeg(Bitmap bitmap, int maxKb, String targetPath) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * Writes bitmap to path as a full-quality JPEG, replacing any file there.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    // ------------------------------------------------------------------ decoding

    /**
     * Decodes the picture behind uri, null when it cannot be opened or decoded.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtils.info(TAG, "cannot open " + uri + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Bitmap decodeUri(Context context, Uri uri) {
        return getBitmapFromUri(context, uri);
    }

    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        return getBitmapFromUri(context, uri);
    }

    // ------------------------------------------------------------------ rotation

    /**
     * Clockwise rotation in degrees (0, 90, 180 or 270) recorded in the picture's EXIF data; 0
     * when there is none or the file cannot be read.
     */
    public static int readImageDegree(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static int getRotateDegree(String path) {
        return readImageDegree(path);
    }

    public static int getRotationDegree(String path) {
        return readImageDegree(path);
    }

    /**
     * The bitmap turned clockwise by degree; the same bitmap when degree is 0.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (degree % 360 == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    public static Bitmap rotate(int degree, Bitmap bitmap) {
        return rotateBitmap(degree, bitmap);
    }

    // ------------------------------------------------------------------ MediaStore

    /**
     * MediaStore image id of the picture stored at path, null when it is not in the store.
     */
    public static String getIdByPath(String path, Context context) {
        return queryImages(context, MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA + "=?", path);
    }

    /**
     * File path of the MediaStore image with the given id, null when there is none.
     */
    public static String getPathById(String id, Context context) {
        return queryImages(context, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID + "=?", id);
    }

    private static String queryImages(Context context, String column, String selection,
            String arg) {
        if (arg == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{column},
                    selection, new String[]{arg}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
