/*
 * Posted to the UI thread when a blur fails; passes null to the task's callback when one is set.
 */
package com.baidu.searchbox.theme;

class BlurFailNotifier implements Runnable {
	final BlurCacheTask blurTask;

	BlurFailNotifier(BlurCacheTask blurTask) {
		this.blurTask = blurTask;
	}

	@Override
	public void run() {
		if (blurTask.callback != null) {
			blurTask.callback.onBlurReady(null);
		}
	}
}
