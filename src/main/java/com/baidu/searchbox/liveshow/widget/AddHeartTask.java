/*
 * Background loop that drains the view's pending-heart count into spawned hearts. It polls every
 * 10 ms while idle and spaces spawn attempts 83 ms apart until the view stops running.
 */
package com.baidu.searchbox.liveshow.widget;

import android.os.SystemClock;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

class AddHeartTask implements Runnable {
	
	final HeartSurfaceView view;
	
	AddHeartTask(HeartSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		while (view.running) {
			SystemClock.sleep(10);
			while (view.running && view.pendingHearts > 0) {
				if (view.trySpawnHeart()) {
					// Counted down only on success, so a refused spawn (surface not ready, or all
					// slots busy) is retried on the next pass.
					view.pendingHearts--;
				}
				SystemClock.sleep(83);
			}
		}
		if (SearchBoxApp.DEBUG) {
			Log.d(HeartSurfaceView.TAG, Thread.currentThread().getName() + " thread exit");
		}
	}

}
