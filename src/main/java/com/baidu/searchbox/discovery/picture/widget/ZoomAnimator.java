/*
 * Animates a zoom by reposting itself to the image view's handler. Each run eases the scale from
 * baseScale toward baseScale + deltaScale for the elapsed time and zooms to it about the focus
 * point. After the last step it reports the final scale and recenters the image.
 */
package com.baidu.searchbox.discovery.picture.widget;

class ZoomAnimator implements Runnable {

	final BdImageViewTouchBase imageView;
	final float duration;
	final long startTime;
	final float deltaScale;
	final float baseScale;
	final float focusX;
	final float focusY;

	ZoomAnimator(
			BdImageViewTouchBase imageView,
			float duration,
			long startTime,
			float deltaScale,
			float baseScale,
			float focusX,
			float focusY) {
		this.imageView = imageView;
		this.duration  = duration;
		this.startTime = startTime;
		this.deltaScale = deltaScale;
		this.baseScale  = baseScale;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	@Override
	public void run() {
	    long now = System.currentTimeMillis();
	    // Capping at the duration makes the last step reach exactly baseScale + deltaScale; e.g.
	    // base 1 and delta 2 end at scale 3.
	    float currentMs = Math.min(duration, now - startTime);
	    float target = (float) imageView.easing.easeInOut(currentMs, 0, deltaScale, duration);
	    float newScale = baseScale + target;
	    imageView.zoomTo(newScale, focusX, focusY);
	    if (currentMs < duration) {
	        imageView.mHandler.post(this);
	    } else {
	        imageView.onZoomAnimationCompleted(imageView.getScale());
	        imageView.center(true, true);
	    }
	}

}
