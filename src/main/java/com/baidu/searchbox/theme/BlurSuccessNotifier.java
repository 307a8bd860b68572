/*
 * Runs on the UI thread after a blur, handing the callback the manager's cached blur bitmap as it
 * is when this runs, or null if it is missing or recycled.
 */
package com.baidu.searchbox.theme;

class BlurSuccessNotifier implements Runnable {
	final BlurCacheTask blurTask;

	BlurSuccessNotifier(BlurCacheTask blurTask) {
		this.blurTask = blurTask;
	}

	@Override
	public void run() {
		if (blurTask.callback != null) {
			if (blurTask.manager.blurCache != null && blurTask.manager.blurCache.blurBitmap != null && !blurTask.manager.blurCache.blurBitmap.isRecycled()) {
				blurTask.callback.onBlurReady(blurTask.manager.blurCache.blurBitmap);
			} else {
				blurTask.callback.onBlurReady(null);
			}
		}
	}
}
