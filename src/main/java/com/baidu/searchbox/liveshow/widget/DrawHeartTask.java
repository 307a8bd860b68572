/*
 * Render loop that calls drawFrame over and over until the view stops running, keeping each pass
 * at least 30 ms long.
 */
package com.baidu.searchbox.liveshow.widget;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

class DrawHeartTask implements Runnable {
	
	final HeartSurfaceView view;
	
	DrawHeartTask(HeartSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		while (view.running) {
			long beginTime = System.currentTimeMillis();
			view.drawFrame();
			long endTime = System.currentTimeMillis();
			// Sleeps off the rest of the 30 ms budget: a 12 ms frame is followed by an 18 ms
			// sleep, while slower frames go straight on.
			if (endTime - beginTime < 30) {
				try {
					Thread.sleep(Math.max(30 - (endTime - beginTime), 0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (SearchBoxApp.DEBUG) {
			Log.d(HeartSurfaceView.TAG, Thread.currentThread().getName() + " thread exit");
		}
	}
}
