/*
 * Focus manager that never drives the camera. It reports success at once, for cameras that already
 * focus continuously or setups that skip focusing.
 */
package com.google.zxing.searchbox.client.android.camera.focus.manager;

import android.content.Context;
import android.hardware.Camera;

/**
 * 不主动对焦，回调直接返回对焦成功
 */

public class FakeAutoFocusManager extends AbstractAutoFocusManager {

    public FakeAutoFocusManager(Context context, Camera camera) {
        super(context, camera);
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public void stop() {
        // do nothing
    }

    @Override
    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        // Called synchronously on the caller's thread with success true. A null callback is
        // ignored.
        if (callback != null) {
            callback.onAutoFocus(true, camera);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
