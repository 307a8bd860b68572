/*
 * Factory for a thread-driven focus manager, used only when the base factory finds no continuous
 * focus mode.
 */
package com.google.zxing.searchbox.client.android.camera.focus.factory;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.searchbox.client.android.camera.focus.manager.AutoFocusManager;
import com.google.zxing.searchbox.client.android.camera.focus.manager.IAutoFocusManager;

public class RepeatedAutoFocusManagerFactory extends AutoFocusManagerFactory{

    @Override
    public IAutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        IAutoFocusManager autoFocusManager = super.createAutoFocusManager(context, camera);
        // Null from super means the camera is not focusing continuously, so an AutoFocusManager is
        // built and started.
        return autoFocusManager == null ? new AutoFocusManager(context, camera) : autoFocusManager;
    }
}
