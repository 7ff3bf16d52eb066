/*
 * Maps taps on an image to zoom and tap callbacks through an ImageZoomAttacher. The attacher
 * supplies the scales, the displayed rectangle and the listeners. While it is null, every callback
 * returns false.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.utlis;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageZoomTapListener implements GestureDetector.OnDoubleTapListener {

	private ImageZoomAttacher attacher;

	public ImageZoomTapListener(ImageZoomAttacher attacher) {
		setAttacher(attacher);
	}

	public void setAttacher(ImageZoomAttacher attacher) {
		this.attacher = attacher;
	}

	@Override
	public boolean onDoubleTap(MotionEvent ev) {
		if (attacher == null)
			return false;

		try {
			float scale = attacher.getScale();
			float x = ev.getX();
			float y = ev.getY();

			// Cycles the zoom around the tap point: with minimum 1, medium 2 and maximum 3, scale
			// 1 goes to 2, 2.5 goes to 3, and 3 goes back to 1.
			if (scale < attacher.getMediumScale()) {
				attacher.zoomTo(attacher.getMediumScale(), x, y, true);
			} else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
				attacher.zoomTo(attacher.getMaximumScale(), x, y, true);
			} else {
				attacher.zoomTo(attacher.getMinimumScale(), x, y, true);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		// Reports the tap as handled even if zoomTo threw.
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (attacher == null)
			return false;

		ImageView imageView = attacher.getImageView();

		if (null != attacher.getOnPhotoTapListener()) {
			final RectF displayRect = attacher.getDisplayRect();

			if (null != displayRect) {
				final float x = e.getX(), y = e.getY();

				// Check to see if the user tapped on the photo
				if (displayRect.contains(x, y)) {
					// Gives the fraction across the shown image: left 100, width 400 and x 300
					// yield 0.5.
					float xResult = (x - displayRect.left) / displayRect.width();
					float yResult = (y - displayRect.top) / displayRect.height();

					attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
					return true;
				}
			}
		}

		// Reached with no photo listener or when the tap missed the image; this listener gets raw
		// view coordinates.
		if (null != attacher.getOnViewTapListener()) {
			attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
		}

		return false;
	}
}
