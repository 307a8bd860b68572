package com.baidu.searchbox.qrcode.image.ui;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.baidu.searchbox.qrcode.ui.widget.RotateObserver;

import java.util.HashSet;
import java.util.Iterator;

public class EditImageView$BarcodeOrientationListener extends OrientationEventListener {

		/**
		 * A set, so an observer registered twice is notified once.
		 */
		HashSet observers;
		
		int lastRotation;
		
		public EditImageView$BarcodeOrientationListener(Context context) {
			super(context);
			initObservers();
		}

		public EditImageView$BarcodeOrientationListener(Context context, int rate) {
			super(context, rate);
			initObservers();
		}

		private RotateAnimation createRotateAnimation(float from, float to) {
			RotateAnimation rotate = new RotateAnimation(from, to,
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
					0.5F);
			rotate.setDuration(200L);
			rotate.setFillAfter(true);
			return rotate;
		}

		private void initObservers() {
			observers = new HashSet();
		}

		public int getmLastRotation() {
			return lastRotation;
		}

		@Override
		public void onOrientationChanged(int angle) {
			
			// -1 is ORIENTATION_UNKNOWN, reported when the device lies flat.
			if (angle == -1) {
				return;
			}
			// Readings 30 to 60 degrees past a multiple of 90 are ignored as ambiguous. For
			// example, 40 is dropped and 25 is kept.
			int remainder = angle % 90;
			if (remainder <= 30 || remainder >= 60) {
			} else {
				return;
			}
			
			// Rounds to the nearest quarter turn and maps it to -90, 0 or 90. For example, 90
			// gives -90, 270 gives 90, and 0, 180 and 350 give 0.
			int round = (angle + 45) / 90;
			int rotation = (round*90-180)%180;
			
		    if ( lastRotation != rotation) {
		    	// Views animate from the old offset back to 0. For example, going from 0 to 90
		    	// animates from -90 to 0.
		    	float fromDegrees = lastRotation - rotation;
		    	float toDegrees = 0;
		    	Iterator iter = observers.iterator();
		    	while ( iter.hasNext() ) {
		    		RotateObserver o = (RotateObserver)iter.next();
					o.onRotationChanged(rotation);
					if ( o.needAnimation() && o instanceof View ) {
						View v =(View)o;
						RotateAnimation rotateAnimation = createRotateAnimation(
								fromDegrees, toDegrees);
						v.startAnimation(rotateAnimation);
					}
		    	}
		    	lastRotation = rotation;
		    }
		}
		
		public void registerOberserver(RotateObserver o) {
			if ( null != o ) {
				observers.add(o);
			}
		}
	}
