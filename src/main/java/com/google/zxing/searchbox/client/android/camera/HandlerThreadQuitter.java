/*
 * CameraManager.release posts this with a delay. It quits the shared camera thread and clears it,
 * so the next CameraManager starts a new one.
 */
package com.google.zxing.searchbox.client.android.camera;

final class HandlerThreadQuitter implements Runnable {

	@Override
	public void run() {
		if (CameraManager.cameraThread != null) {
			CameraManager.cameraThread.quit();
			CameraManager.cameraThread = null;
		}
	}

}
