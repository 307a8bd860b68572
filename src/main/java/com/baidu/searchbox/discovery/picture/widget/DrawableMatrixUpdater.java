/*
 * Defers applying a drawable to an image view. It captures the drawable, the matrix and two scale
 * values when constructed, and passes them unchanged to applyDrawable when run.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

class DrawableMatrixUpdater implements Runnable {

	final BdImageViewTouchBase imageView;
	final Drawable drawable;
	final Matrix matrix;
	final float scaleX;
	final float scaleY;

	DrawableMatrixUpdater(
				  BdImageViewTouchBase imageView,
				  Drawable drawable,
				  Matrix  matrix,
				  float scaleX,
				  float scaleY) {
		this.imageView = imageView;
		this.drawable = drawable;
		this.matrix  =  matrix;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	@Override
	public void run() {
		imageView.applyDrawable(drawable,
					matrix,
					scaleX,
					scaleY);
	}

}
