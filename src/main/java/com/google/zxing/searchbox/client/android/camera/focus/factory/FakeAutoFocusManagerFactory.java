/*
 * Factory that skips the focus-mode check and always returns a FakeAutoFocusManager, so no
 * focusing is ever started.
 */
package com.google.zxing.searchbox.client.android.camera.focus.factory;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.searchbox.client.android.camera.focus.manager.FakeAutoFocusManager;
import com.google.zxing.searchbox.client.android.camera.focus.manager.IAutoFocusManager;

/**
 * 始终使用不主动对焦的管理器
 */

public class FakeAutoFocusManagerFactory extends AutoFocusManagerFactory {

    @Override
    public IAutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        // Overrides the base method without calling super, so even non-continuous modes get the
        // fake manager.
        return new FakeAutoFocusManager(context, camera);
    }
}
