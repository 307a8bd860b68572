/*
 * Abstract Handler for the scanner lifecycle: start and stop scanning, shut down and release
 * decoding, and decode a given bitmap.
 */
package com.baidu.searchbox.qrcode.decode;

import android.graphics.Bitmap;
import android.os.Handler;

public abstract class ScannerHandler extends Handler {
	public abstract void start();

	public abstract void stop();

	/**
	 * Stops scanning and releases the decoding resources.
	 */
	public abstract void quitSynchronously();

	public abstract void startDecodeBitmap(Bitmap bitmap);

}
