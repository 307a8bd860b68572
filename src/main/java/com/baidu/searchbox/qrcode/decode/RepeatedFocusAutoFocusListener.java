/*
 * Forwards every autofocus completion, successful or not, to the shared focus handler by dropping
 * any pending message 5 and queuing message 4.
 */
package com.baidu.searchbox.qrcode.decode;

import android.hardware.Camera;

class RepeatedFocusAutoFocusListener implements Camera.AutoFocusCallback {

	final RepeatedFocusScannerHandler focusHandler;

	RepeatedFocusAutoFocusListener(RepeatedFocusScannerHandler focusHandler) {
		this.focusHandler = focusHandler;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		focusHandler.removeMessages(5);
		focusHandler.sendEmptyMessage(4);
	}
}
