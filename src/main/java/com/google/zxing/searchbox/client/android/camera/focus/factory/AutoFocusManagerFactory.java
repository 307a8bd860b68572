/*
 * Base factory that picks a focus manager from the camera's current focus mode. It returns a
 * FakeAutoFocusManager when the camera already focuses continuously and the platform version
 * supports that mode. Otherwise it returns null, and subclasses treat null as the cue to build
 * their own manager.
 */
package com.google.zxing.searchbox.client.android.camera.focus.factory;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import com.baidu.searchbox.qrcode.utils.APIUtils;
import com.google.zxing.searchbox.client.android.camera.focus.manager.FakeAutoFocusManager;
import com.google.zxing.searchbox.client.android.camera.focus.manager.IAutoFocusManager;

/**
 * 相机已处于连续对焦模式时返回不主动对焦的管理器，否则返回 null
 */

public abstract class AutoFocusManagerFactory {

    public IAutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                String focusMode = parameters.getFocusMode();
                if (!TextUtils.isEmpty(focusMode)) {
                    // Continuous-picture mode is only matched from ICS and continuous-video mode
                    // from Gingerbread, the API levels where those constants exist.
                    if (APIUtils.hasICS()
                            && TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        return new FakeAutoFocusManager(context, camera);
                    } else if (APIUtils.hasGingerbread()
                            && TextUtils.equals(focusMode, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        return new FakeAutoFocusManager(context, camera);
                    }
                }
            }
        }
        // Null for a null camera, null parameters, an empty focus mode or any mode other than the
        // two continuous ones.
        return null;
    }
}
