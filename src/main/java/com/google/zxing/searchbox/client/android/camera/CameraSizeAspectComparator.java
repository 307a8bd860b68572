/*
 * Sorts camera sizes by how close their height-to-width ratio is to the short-to-long ratio of a
 * target, nearest first. Ties are broken by total pixel distance from the target dimensions.
 * Either argument order gives the same target.
 */
package com.google.zxing.searchbox.client.android.camera;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeAspectComparator implements Comparator<Camera.Size> {

	private final int maxDimension;
	private final int minDimension;
	private final float targetAspectRatio;

	CameraSizeAspectComparator(int dimensionOne, int dimensionTwo) {
		if (dimensionOne < dimensionTwo) {
			maxDimension = dimensionTwo;
			minDimension = dimensionOne;
		} else {
			maxDimension = dimensionOne;
			minDimension = dimensionTwo;
		}
		// Example: 1080 and 1920 give 0.5625. Because sizes are measured as height over width,
		// only sizes whose width is the longer side can match it.
		targetAspectRatio = (float) minDimension / (float) maxDimension;
	}

	public int compare(Camera.Size a, Camera.Size b) {
		return compareAspectRatio(a, b);
	}

	public int compareAspectRatio(Camera.Size a, Camera.Size b) {
		final int aWidth = a.width;
		final int aHeight = a.height;
		final int bWidth = b.width;
		final int bHeight = b.height;
		final float aAspectRatio = (float) aHeight / (float) aWidth;
		final float bAspectRatio = (float) bHeight / (float) bWidth;
		final int comparison =
				Float.compare(Math.abs(aAspectRatio - targetAspectRatio),
						Math.abs(bAspectRatio - targetAspectRatio));
		if (comparison == 0) {
			final int aPixelBalance = Math.abs(maxDimension - aWidth) + Math.abs(minDimension - aHeight);
			final int bPixelBalance = Math.abs(maxDimension - bWidth) + Math.abs(minDimension - bHeight);
			// Tie example: 1920x1080 and 1280x720 both match exactly. Their balances of 0 and 640
			// + 360 = 1000 put 1920x1080 first.
			return aPixelBalance - bPixelBalance;
		}
		return comparison;
	}
}
