/*
 * Animates a pan by posting itself to the image view's handler until the duration has passed. Each
 * run computes the eased total offset for the elapsed time and pans only by the change since the
 * previous run. At the end it scrolls by any offset the image still needs to be centered.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.graphics.RectF;

class ScrollAnimator implements Runnable {

	final BdImageViewTouchBase imageView;
	final double duration;
	final long startTime;
	final double targetX;
	final double targetY;
	double lastX;
	double lastY;

	ScrollAnimator(
		   BdImageViewTouchBase imageView,
		   double duration,
		   long startTime,
		   double targetX,
		   double targetY) {
		this.imageView = imageView;
		this.duration  = duration;
		this.startTime = startTime;
		this.targetX   = targetX;
		this.targetY   = targetY;

		lastX = 0;
		lastY = 0;
	}

	@Override
	public void run() {
		long currentTime = System.currentTimeMillis();
		// Elapsed time is capped at the duration, so the last step lands exactly on the target.
		double currentMs = Math.min(duration, currentTime - startTime);

		double incX = imageView.easing.easeOut(currentMs, 0, targetX, duration);
		double incY = imageView.easing.easeOut(currentMs, 0, targetY, duration);

		// Panning by the difference keeps the sum of the steps equal to the eased total; e.g.
		// totals of 30 then 45 pan by 30, then 15.
		imageView.panBy((incX - lastX), (incY - lastY));
		lastX = incX;
		lastY = incY;

		if (currentMs < duration) {
			imageView.mHandler.post(this);
		} else {
			RectF centerRect = imageView.getCenterOffset(imageView.transformMatrix, true, true);
			if (centerRect.left != 0 || centerRect.top != 0) {
				imageView.scrollByOffset(centerRect.left, centerRect.top);
			}
		}
	}

}
