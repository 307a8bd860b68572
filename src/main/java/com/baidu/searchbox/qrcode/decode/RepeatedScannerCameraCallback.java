package com.baidu.searchbox.qrcode.decode;

import com.google.zxing.searchbox.client.android.camera.CameraManager;

class RepeatedScannerCameraCallback implements CameraManager.CameraCallback {

	final RepeatedScannerHandler handler;

	RepeatedScannerCameraCallback(RepeatedScannerHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onException(Exception e) {
	}

	/**
	 * Runs after the preview stops, whatever the result. Pending decode requests go first, then
	 * the looper quits, then queued replies are dropped.
	 */
	@Override
	public void onResult(boolean result) {
		// Quit the decode thread
		handler.decodeThread.getHandler().removeMessages(0);
		handler.decodeThread.quitLooper();
		// Clear the scanner and handler message queue before leaving
		handler.removeMessages(2);
		handler.removeMessages(1);
	}

}
