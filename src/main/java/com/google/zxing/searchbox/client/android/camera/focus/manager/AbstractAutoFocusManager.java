/*
 * Shared base for the focus managers. It keeps the camera and decides once, at construction,
 * whether active focusing should be used.
 */
package com.google.zxing.searchbox.client.android.camera.focus.manager;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.baidu.searchbox.qrcode.decode.BarcodeReader;
import com.google.zxing.searchbox.client.android.camera.open.OpenCameraInterface;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractAutoFocusManager implements IAutoFocusManager {

    public static final String TAG = "Decode";
    public static final boolean DEBUG = BarcodeReader.DEBUG;

    /**
     * Raw collection of the focus mode strings that allow focus calls. The static block fills it
     * before any instance exists.
     */
    private static final Collection SUPPORTED_FOCUS_MODES = new ArrayList(2);

    boolean useAutoFocus;
    Camera camera;

    static {
        SUPPORTED_FOCUS_MODES.add("auto");
        SUPPORTED_FOCUS_MODES.add("macro");
    }

    public AbstractAutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        String currentFocusMode = camera.getParameters().getFocusMode();
        // Active focusing only for "auto" or "macro" on a rear camera. Continuous, fixed or
        // unknown modes, and any front camera, leave it false.
        useAutoFocus = SUPPORTED_FOCUS_MODES.contains(currentFocusMode) && !OpenCameraInterface.isFrontCamera();
        if (DEBUG) {
            Log.i(TAG, "Current focus mode '" + currentFocusMode + "'; use auto focus? " + useAutoFocus);
        }
    }

    public boolean isUseAutoFocus() {
        return useAutoFocus;
    }
}
