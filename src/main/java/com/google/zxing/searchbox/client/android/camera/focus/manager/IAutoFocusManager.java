/*
 * Contract shared by the focus managers. Each one is also the camera's AutoFocusCallback.
 */
package com.google.zxing.searchbox.client.android.camera.focus.manager;

import android.hardware.Camera;

public interface IAutoFocusManager extends Camera.AutoFocusCallback {

    boolean isUseAutoFocus() ;

    void start();

    void stop();

    void setAutoFocusCallback(Camera.AutoFocusCallback callback);
}
