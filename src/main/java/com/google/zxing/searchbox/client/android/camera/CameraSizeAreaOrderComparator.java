/*
 * Orders camera sizes by area from largest to smallest, exactly as CameraSizeAreaComparator does.
 * A 1280x720 size returns 1 against 1920x1080 and sorts after it.
 */
package com.google.zxing.searchbox.client.android.camera;

import android.hardware.Camera;

import java.util.Comparator;

final class CameraSizeAreaOrderComparator implements Comparator<Camera.Size> {

	@Override
    public int compare(Camera.Size a, Camera.Size b) {
        return compareArea(a, b);
    }

	public int compareArea(Camera.Size a, Camera.Size b) {
		final int aPixels = a.width * a.height;
		final int bPixels = b.width * b.height;
		final int result;
		if (bPixels < aPixels) {
			result = -1;
		} else if (bPixels > aPixels) {
			result = 1;
		} else {
			result = 0;
		}
		return result;
	}
}
