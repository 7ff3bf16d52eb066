/*
 * Drives an ImageView's matrix from touch. baseMatrix fits the drawable into the view, suppMatrix
 * holds the user's zoom and pan, and their product is what is drawn. Every change goes through
 * applyMatrix, which shifts suppMatrix so the image stays on screen and then sets the combined
 * matrix on the view. Layout changes and update() rebuild the fit and reset the user's zoom, while
 * onTouch feeds both gesture detectors and handles one-finger drags itself.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.utlis;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the drawable is fitted to the view, then pinch zooms, one finger
 * drags and a double tap steps through the three zoom levels (see ImageZoomTapListener). A single
 * tap goes to the photo or view tap listener.
 */
public class ImageZoomAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnPhotoTapListener {
        /**
         * x and y are the tap position relative to the shown image, each from 0 to 1.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        /**
         * x and y are the tap position in view pixels.
         */
        void onViewTap(View view, float x, float y);
    }

    /**
     * Zoom limits relative to the fitted image; pinch and zoomTo clamp to MIN_SCALE and MAX_SCALE.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    // fits the drawable into the view
    private final Matrix baseMatrix = new Matrix();
    // the user's zoom and drag on top of the base
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch objects reused on every call; getDisplayRect and getDrawMatrix return these same
     * instances, so a caller must copy a result it wants to keep.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private OnPhotoTapListener photoTapListener;
    // no view tap listener is set by the app, so taps beside the image are not reported
    private OnViewTapListener viewTapListener;

    private float lastTouchX;
    private float lastTouchY;
    /**
     * View size at the last layout; both start at 0, so the first layout with a real size always
     * triggers a fit.
     */
    private int lastWidth;
    private int lastHeight;

    public ImageZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new ImageZoomTapListener(this));
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float scale = getScale();
                        // Keeps the result between the minimum and maximum scale.
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            // Example: at scale 3 a pinch with factor 1.2 is skipped, while factor
                            // 0.9 passes and targets 2.7; at scale 2.5 and factor 1.5 the target
                            // is clamped to 3, so suppMatrix is scaled by 3 / 2.5 = 1.2 around the
                            // fingers.
                            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                            suppMatrix.postScale(target / scale, target / scale,
                                    detector.getFocusX(), detector.getFocusY());
                            applyMatrix();
                        }
                        return true;
                    }
                });

        // When the constructor runs, the view may not be measured yet; updateBaseMatrix then
        // leaves an identity fit, and onGlobalLayout redoes it once a size is known.
        update();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getMediumScale() {
        return MID_SCALE;
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    /**
     * The current zoom on top of the fitted image; 1 is the fitted size.
     */
    public float getScale() {
        // Taking the length of the first column keeps the result correct even if the matrix were
        // rotated; for plain scaling skewY is 0 and this is just scaleX, e.g. 1.75 at the medium
        // level.
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * Zooms to the given scale around the focal point. The change is applied at once.
     */
    public void zoomTo(float scale, float focalX, float focalY, boolean animate) {
        // Example: a request for 5 at current scale 1.5 clamps to 3, so suppMatrix is scaled by 3
        // / 1.5 = 2 about the focal point; applyMatrix then pulls the edges back inside the view.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float current = getScale();
        suppMatrix.postScale(target / current, target / current, focalX, focalY);
        applyMatrix();
    }

    /**
     * The bounds of the drawable as shown now, in view coordinates; null without a drawable.
     */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * Call after the drawable changed: fits it to the view again and drops the user's zoom.
     */
    public void update() {
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        updateBaseMatrix();
        suppMatrix.reset();
        applyMatrix();
    }

    @Override
    public void onGlobalLayout() {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // Global layout fires on many passes; refitting only on a size change avoids resetting the
        // user's zoom each time, though a real change such as rotation does reset it.
        if (width != lastWidth || height != lastHeight) {
            lastWidth = width;
            lastHeight = height;
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false with no drawable lets the touch reach other listeners; otherwise every
        // event is consumed.
        if (imageView.getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && ev.getPointerCount() == 1) {
                    float dx = ev.getX() - lastTouchX;
                    float dy = ev.getY() - lastTouchY;
                    suppMatrix.postTranslate(dx, dy);
                    applyMatrix();
                    // While zoomed the drag stays with the image; at the fitted size the parent
                    // pager may take it to turn the page.
                    ViewParent parent = imageView.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
                    }
                }
                // Updated even when no drag happened, so the first move after a pinch does not
                // jump by the distance the fingers travelled.
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continues the drag from the finger that stays down.
                int index = ev.getActionIndex() == 0 ? 1 : 0;
                // Index 0 lifting hands the drag to pointer 1, and any other lifting hands it to
                // pointer 0; e.g. with two fingers, lifting the second keeps the first.
                lastTouchX = ev.getX(index);
                lastTouchY = ev.getY(index);
                break;
            default:
                break;
        }
        return true;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Any zero size leaves baseMatrix as identity, which happens before the first layout or
        // with a drawable that lacks an intrinsic size.
        if (d == null || viewWidth <= 0 || viewHeight <= 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio: a 2000 x 1000 drawable in a 1000 x 1500 area is scaled by
        // 0.5 to 1000 x 500 and placed 500 pixels down.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    /**
     * Keeps the image on screen (centred while smaller than the view) and shows the result.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = imageView.getWidth();
            float viewHeight = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // Example: a view 1080 wide with an image 540 wide at left 100 gives dx = (1080 - 540)
            // / 2 - 100 = 170, moving it to left 270 so it is centred.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }
}
