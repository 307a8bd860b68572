/*
 * Forwards each raw orientation reading to the camera thread as a what-0 message. There
 * CameraManager.adjustRotation rounds it and updates the capture rotation. CameraManager enables
 * this listener when a camera opens and disables it on close.
 */
package com.google.zxing.searchbox.client.android.camera;

import android.content.Context;
import android.os.Message;
import android.view.OrientationEventListener;

class CameraOrientationListener extends OrientationEventListener {

	final CameraManager cameraManager;

	CameraOrientationListener(CameraManager manager, Context context) {
		super(context);
		this.cameraManager = manager;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		Message message = cameraManager.handler.obtainMessage(0);
		message.arg1 = orientation;
		message.sendToTarget();
	}

}
