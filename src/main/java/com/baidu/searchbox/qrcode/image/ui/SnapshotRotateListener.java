/*
 * When a rotation animation on a DragImageView ends, takes a snapshot of the view and turns it 90
 * degrees about its centre into a new bitmap, then recycles the snapshot. If the new bitmap was
 * created, it resizes the frame from the two corner points and shows the rotated image without
 * re-measuring.
 */
package com.baidu.searchbox.qrcode.image.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.animation.Animation;

class SnapshotRotateListener implements Animation.AnimationListener {
		
		final DragImageView v ; 
		
		final Point p1; final Point p2;
		
		SnapshotRotateListener(DragImageView v1,Point p1,Point p2){
			this.v = v1;
			this.p1 = p1;this.p2 = p2;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			if ( DragImageView.DEBUG ) {
				Log.d("DragImageView","left = "+p1.x+", top = "+p1.y+", right = "+p2.x+", bottom = "+p2.y);
			}
			
			
			Bitmap src = v.createSnapShot();
			Bitmap dst = null;
			Matrix matrix = new Matrix();
			matrix.setRotate(90,src.getWidth() / 2,src.getHeight() / 2);
			try {
				// Running out of memory leaves dst null, so the frame and image stay as they were.
				dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
				
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			
			if(src != null && !src.isRecycled()){
				src.recycle();
				src = null;
			}
			
			if ( null != dst )  {
				v.updateFrameSize(p1,p2);
				v.setFrame(v.mFrameLeft,v.mFrameTop,v.mFrameRight,v.mFrameBottom);
				 
				BitmapDrawable bd = new BitmapDrawable(v.getContext().getResources(), dst);
				v.setImageDrawableNoMeasure(bd);
				
			}
			// The animation is cleared whether or not the rotated bitmap was created.
			v.clearAnimation();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
	}
