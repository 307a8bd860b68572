/*
 * Focus manager that runs focusing on a background thread started in start and woken through this
 * object's monitor. onAutoFocus either forwards each camera result to an external callback or,
 * while active, calls notifyAll to wake waiting threads. stop cancels camera focusing, clears
 * active and wakes waiters. All three are synchronized on this instance.
 */
package com.google.zxing.searchbox.client.android.camera.focus.manager;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.baidu.searchbox.qrcode.decode.BarcodeReader;

public final class AutoFocusManager extends AbstractAutoFocusManager{

    public static final String TAG = "AutoFocusManager";

    public static final boolean DEBUG = BarcodeReader.DEBUG;

    public static final long AUTO_FOCUS_INTERVAL_MS = 200;

    /**
     * Volatile so the background thread sees stop clear it without holding the lock.
     */
    volatile boolean active;

    private Camera.AutoFocusCallback autoFocusCallback;

    /**
     * Id of the most recently started focus thread; each call to start replaces it.
     */
    volatile long focusThreadId;

    long autoFocusDelayMs = 2000;

    /**
     * The task run by every thread that start creates.
     */
    Runnable focusRunnable = new AutoFocusRunnable(this);

    public AutoFocusManager(Context context, Camera camera) {
        super(context, camera);
        // Starting in the constructor means a thread may already be running when the factory
        // returns.
        start();
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        // While an external callback is set, results go only to it, and waiting threads are not
        // notified.
        if (autoFocusCallback != null) {
            autoFocusCallback.onAutoFocus(success, camera);
        } else {
            if(DEBUG){
                Log.d(TAG, "onAutoFocus success = " + success);
                Log.d(TAG, "onAutoFocus active = " + active);
            }
            if (active) {
                notifyAll();
            }
        }
    }

    @Override
    public void setAutoFocusCallback(Camera.AutoFocusCallback autoFocusCallback) {
        this.autoFocusCallback = autoFocusCallback;
    }

    @Override
    public synchronized void start() {
        if(DEBUG){
            Log.d(TAG, "start auto focus");
        }
        if (isUseAutoFocus()) {
            if(DEBUG){
                Log.d(TAG, "use auto focus");
            }
            active = true;
            // Each call creates a new thread. Calling start twice without stop leaves two threads
            // sharing this monitor.
            Thread thread = new Thread(focusRunnable);
            focusThreadId = thread.getId();
            thread.start();

        }
    }

    @Override
    public synchronized void stop() {
        if(DEBUG){
            Log.d(TAG, "stop auto focus");
        }
        if (isUseAutoFocus()) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                if(DEBUG){
                    Log.w(TAG, "Unexpected exception while cancelling focusing", re);
                }
            }
        }
        // Cleared and notified even when active focusing is off, so any waiter is released either
        // way.
        active = false;
        notifyAll();
    }
}
