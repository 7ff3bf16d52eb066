package com.solvabex.besttravel.external_utils.imagecrop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * Picks an image from the gallery and crops it with CropImageActivity.
 * <p>
 * pickImage starts the gallery with request code REQUEST_PICK (9162); the picked image is the
 * result's data Uri. of(source, destination)...start(activity) starts the cropper with request
 * code REQUEST_CROP (6709). It answers RESULT_OK with the destination in getOutput, RESULT_ERROR
 * (404) with the failure in getError, or RESULT_CANCELED.
 */
public class ImageCropHelper {

    public static final int REQUEST_PICK = 9162;
    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";
    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent;

    private ImageCropHelper(Uri source, Uri destination) {
        cropIntent = new Intent();
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    /** A crop of source whose result is written to destination. */
    public static ImageCropHelper of(Uri source, Uri destination) {
        return new ImageCropHelper(source, destination);
    }

    public static ImageCropHelper createCrop(Uri source, Uri destination) {
        return of(source, destination);
    }

    public static ImageCropHelper from(Uri source, Uri destination) {
        return of(source, destination);
    }

    /** The crop frame keeps the proportion x:y. Without it the frame is free. */
    public ImageCropHelper withAspect(int x, int y) {
        cropIntent.putExtra(EXTRA_ASPECT_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public ImageCropHelper setAspectRatio(int x, int y) {
        return withAspect(x, y);
    }

    public ImageCropHelper aspectRatio(int x, int y) {
        return withAspect(x, y);
    }

    /** A square crop. */
    public ImageCropHelper asSquare() {
        return withAspect(1, 1);
    }

    /** The default set-up for a portrait: a square crop. */
    public ImageCropHelper configure() {
        return asSquare();
    }

    /** The cropped image is scaled down to fit width x height, keeping its proportion. */
    public ImageCropHelper withMaxSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_X, width);
        cropIntent.putExtra(EXTRA_MAX_Y, height);
        return this;
    }

    public ImageCropHelper setMaxSize(int width, int height) {
        return withMaxSize(width, height);
    }

    public ImageCropHelper maxSize(int width, int height) {
        return withMaxSize(width, height);
    }

    /** Starts the cropper for a result with REQUEST_CROP. */
    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /** The Uri the crop was written to, from a RESULT_OK result. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Uri getOutputUri(Intent result) {
        return getOutput(result);
    }

    public static Uri getCropResultUri(Intent result) {
        return getOutput(result);
    }

    /** Why the crop failed, from a RESULT_ERROR result. */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static Throwable getCropError(Intent result) {
        return getError(result);
    }

    /** Lets the user pick an image; the result comes back with REQUEST_PICK. */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的图片来源", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openGallery(Activity activity) {
        pickImage(activity);
    }
}
