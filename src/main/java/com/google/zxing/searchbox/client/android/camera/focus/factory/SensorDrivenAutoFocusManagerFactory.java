/*
 * Factory for a motion-triggered focus manager that falls back to it when the camera is not in a
 * continuous focus mode.
 */
package com.google.zxing.searchbox.client.android.camera.focus.factory;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.searchbox.client.android.camera.focus.manager.IAutoFocusManager;
import com.google.zxing.searchbox.client.android.camera.focus.manager.SensorDrivenAutoFocusManager;

public class SensorDrivenAutoFocusManagerFactory extends AutoFocusManagerFactory {

    @Override
    public IAutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        IAutoFocusManager autoFocusManager = super.createAutoFocusManager(context, camera);
        // A continuous mode keeps the fake manager. Any other case builds a
        // SensorDrivenAutoFocusManager, which starts itself.
        return autoFocusManager == null ? new SensorDrivenAutoFocusManager(context, camera) : autoFocusManager;
    }
}
