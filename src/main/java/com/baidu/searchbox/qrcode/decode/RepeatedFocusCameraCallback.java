/*
 * Camera callback that, on any result, drops queued decode requests (what 0) on the decode thread,
 * quits that thread's looper, then removes pending messages 2 and 1 from the focus handler;
 * exceptions are ignored.
 */
package com.baidu.searchbox.qrcode.decode;

import com.google.zxing.searchbox.client.android.camera.CameraManager;

class RepeatedFocusCameraCallback implements CameraManager.CameraCallback {

	final RepeatedFocusScannerHandler focusHandler;

	RepeatedFocusCameraCallback(RepeatedFocusScannerHandler focusHandler) {
		this.focusHandler = focusHandler;
	}

	@Override
	public void onException(Exception e) {
	}

	@Override
	public void onResult(boolean result) {
		// Quit the decode thread
		focusHandler.decodeThread.getHandler().removeMessages(0);
		focusHandler.decodeThread.quitLooper();
		// Clear the handler message queue before leaving
		focusHandler.removeMessages(2);
		focusHandler.removeMessages(1);
	}

}
