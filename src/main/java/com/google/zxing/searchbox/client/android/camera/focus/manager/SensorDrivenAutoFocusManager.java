/*
 * Focus manager that refocuses when the accelerometer shows movement. start registers for sensor
 * events and triggers one focus. onSensorChanged issues a new focus once motion exceeds 0.5 on any
 * axis while a refocus is pending. onAutoFocus either hands the result to a waiting callback or
 * marks a refocus pending. setAutoFocusCallback answers at once from the last focus time when a
 * refocus is already pending, and stops the manager in that case. All state changes are
 * synchronized on this instance.
 */
package com.google.zxing.searchbox.client.android.camera.focus.manager;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.baidu.searchbox.qrcode.ui.FragmentView;

public class SensorDrivenAutoFocusManager extends AbstractAutoFocusManager implements  SensorEventListener {

    public static final String TAG = "SensorDrivenAutoFocusManager";
    public static final boolean DEBUG = FragmentView.GLOBAL_DEBUG & true;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Set by start and cleared by stop. Focus results and sensor-driven refocusing are ignored
     * while it is false.
     */
    private boolean active;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Time the latest focus was issued or delivered. It drives both the 3000 ms refocus timeout
     * and the cached result in setAutoFocusCallback.
     */
    private long lastFocusTimeMs;
    /**
     * True once a focus has completed with no one waiting, or 3000 ms have passed. A refocus then
     * needs only motion.
     */
    private boolean autoFocusPending = false;
    private boolean initialized = false;

    /**
     * One-shot waiter for the next focus result. It is cleared after it is called.
     */
    private Camera.AutoFocusCallback autoFocusCallback;

    public SensorDrivenAutoFocusManager(Context context, Camera camera) {
        super(context, camera);
        // Fetched before start runs, because start registers with this manager.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        if (active) {
            if(autoFocusCallback != null){
                // Clearing pending means the next refocus waits for the timeout or another
                // unclaimed result.
                autoFocusPending = false;
                lastFocusTimeMs = System.currentTimeMillis();
                autoFocusCallback.onAutoFocus(success, camera);
                autoFocusCallback = null;
            }else {
                // No waiter yet, so the result is kept as pending. A later setAutoFocusCallback
                // can answer from it.
                autoFocusPending = true;
                if (DEBUG) {
                    Log.d(TAG, "onAutoFocus focus result = " + success);
                }
            }
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        float currentX = event.values[0];
        float currentY = event.values[1];
        float currentZ = event.values[2];
        // The first event seeds the last values, so its deltas are 0 and it can never trigger a
        // refocus.
        if(!initialized){
            lastX = currentX;
            lastY = currentY;
            lastZ = currentZ;
            initialized = true;
        }
        float deltaX = Math.abs(lastX-currentX);
        float deltaY = Math.abs(lastY-currentY);
        float deltaZ = Math.abs(lastZ-currentZ);
        if (DEBUG && (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5)) {
            Log.d(TAG, "should auto focus");
            Log.d(TAG, "active = " + active);
            Log.d(TAG, "mAutoFocus = " + autoFocusPending);
        }
        // Example: last focus at 1000 ms and now 4500 ms gives 3500 > 3000, so a refocus is armed
        // even without a finished focus.
        if (System.currentTimeMillis() - lastFocusTimeMs > 3000) {
            autoFocusPending = true;
        }
        if (active && autoFocusPending) {
            // Example: lastX 0.1 and currentX 0.7 give a delta of 0.6 > 0.5, so a refocus is
            // triggered.
            if (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5) {
                autoFocusPending = false;
                try {
                    // Any running focus is cancelled first, so only this request reports back.
                    camera.cancelAutoFocus();
                    camera.autoFocus(this);
                    lastFocusTimeMs = System.currentTimeMillis();
                } catch (RuntimeException e) {
                    if (DEBUG) {
                        Log.w(TAG, "Unexpected exception while focusing", e);
                    }
                }
            }
        }
        // The baseline moves every event, so motion is measured between consecutive readings, not
        // against the last focus.
        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;
    }

    @Override
    public synchronized void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        autoFocusCallback = callback;
        if (autoFocusPending) {
            // Example: last focus at 1000 ms, now 3500 ms gives 2500 ≤ 3000, so true; at 4500 ms
            // the result is false.
            boolean cachedResult = System.currentTimeMillis() - lastFocusTimeMs <= 3000;
            if (callback != null) {
                // Answering from the cached result stops the manager: the sensor is unregistered,
                // focusing is cancelled and active is cleared. start must be called to resume.
                // Without a pending result, the callback waits for the next onAutoFocus while
                // active.
                stop();
                autoFocusCallback = null;
                callback.onAutoFocus(cachedResult, camera);
            }
        }
    }

    @Override
    public synchronized void start() {
        if (isUseAutoFocus()) {
            active = true;
            try {
                // Registration and the first focus share one try. If registering throws, no focus
                // is issued and the time is not recorded.
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                camera.autoFocus(this);
                lastFocusTimeMs = System.currentTimeMillis();
            } catch (RuntimeException re) {
                if (DEBUG) {
                    Log.w(TAG, "Unexpected exception while focusing", re);
                }
            }
        }
    }

    @Override
    public synchronized void stop() {
        if (isUseAutoFocus()) {
            try {
                sensorManager.unregisterListener(this);
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                if (DEBUG) {
                    Log.w(TAG, "Unexpected exception while cancelling focusing", re);
                }
            }
        }
        // Cleared even when active focusing was never used, so later focus results are dropped.
        active = false;
    }
}
