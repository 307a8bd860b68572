/*
 * Wraps a caller's CameraCallback so that results produced on the camera thread are posted to the
 * main thread. Nothing is posted when the caller passed null. Exceptions are also logged as a
 * statistic when a client is set.
 */
package com.google.zxing.searchbox.client.android.camera;

import java.util.LinkedList;
import java.util.List;

class CameraCallbackWrapper implements CameraManager.CameraCallback {
	final CameraManager cameraManager;
	CameraManager.CameraCallback callback;

	public CameraCallbackWrapper(CameraManager manager, CameraManager.CameraCallback callback) {
		this.cameraManager = manager;
		this.callback = callback;
	}

	@Override
	public void onException(final Exception exception) {
		if (callback != null) {
			if (cameraManager.callbackClient != null) {
				List<String> list = new LinkedList<String>();
				list.add("camera error");
				list.add(exception.getMessage());
				// Records the top stack frame under the same statistic key that handleMessage
				// uses.
				list.add(exception.getStackTrace()[0].toString());
				cameraManager.callbackClient.addStatistic("018510", list);
			}
			CameraManager.mainHandler.post(new ExceptionRunnable(this, exception));
		}
	}

	@Override
	public void onResult(final boolean result) {
		if (callback != null) {
			CameraManager.mainHandler.post(new ResultRunnable(this, result));
		}
	}
}
