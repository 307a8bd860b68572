package com.baidu.searchbox.qrcode.ui;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.RotateAnimation;

import com.baidu.searchbox.qrcode.ui.widget.RotateObserver;

import java.util.HashSet;

/**
 * Snaps the device orientation to -90, 0 or 90 degrees and notifies the registered observers only
 * when that value changes.
 */
public class BarcodeOrientationListener extends OrientationEventListener {

    /**
     * Starts at 0, so the first snapped value of 0 sends no notification.
     */
    int lastRotation;

    HashSet<RotateObserver> rotateObservers;

    public BarcodeOrientationListener(Context context) {
        super(context);
        initObservers();
    }

    public BarcodeOrientationListener(Context context, int rate) {
        super(context, rate);
        initObservers();
    }

    /**
     * Create RotateAnimation from ${fromDegrees} to ${toDegrees}
     * @param fromDegrees the start degree
     * @param toDegrees the end degree
     * @return animation for rotating the degree between ${fromDegrees} and ${toDegrees}
     */
    private RotateAnimation createRotateAnimation(float fromDegrees, float toDegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The animation lasts 200 ms and fillAfter keeps the final frame.
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }

    private void initObservers() {
        rotateObservers = new HashSet<RotateObserver>();
    }

    /**
     * @return the last rotation angle
     */
    public int getmLastRotation() {
        return lastRotation;
    }

    /**
     * Tracking the rotation angle of device. Notify the RotateObserver if there's new rotation angle.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Readings 31 to 59 degrees past a multiple of 90 are ignored, so the value does not flap
        // near the midpoints.
        int offset = orientation % 90;
        if (offset <= 30 || offset >= 60) {
            // 90 gives ((135/90)*90-180)%180 = -90 and 270 gives 90. Both 0 and 180 give 0, and
            // 350 gives (360-180)%180 = 0.
            int rotation = ((orientation + 45) / 90 * 90 - 180) % 180;
            if (lastRotation != rotation) {
                // Each observer takes the new angle first and then animates from the old angle
                // back to 0. For example, going from 0 to -90 starts at 90.
                float fromDegrees = lastRotation - rotation;
                // notify every observer
                for (RotateObserver rotateObserver : rotateObservers) {
                    rotateObserver.onRotationChanged(rotation);
                    if (rotateObserver.needAnimation()
                            && rotateObserver instanceof View) {
                        ((View)rotateObserver).startAnimation(createRotateAnimation(fromDegrees, 0));
                    }
                }
                lastRotation = rotation;
            }
        }
    }

    /**
     * Registering new RotateObserver to listen the rotation event.
     * @param observer observer who want to know the rotation change.
     */
    public void registerOberserver(RotateObserver observer) {
        if (observer != null) {
            // A null observer is ignored. The set ensures that an observer registered twice is
            // notified only once.
            rotateObservers.add(observer);
        }
    }
}
