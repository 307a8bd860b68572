/*
 * Relays the host's picture-mode answer to the SilentUpgradeManager given at construction, logging
 * the raw result first when PluginLoginAndNightImpl.DEBUG is on.
 */
package com.baidu.searchbox.plugins.hostcallback;

import android.util.Log;

import com.baidu.SilentUpgradeManager;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;

class PictureModeCallback implements HostInvokeCallback {
    final PluginLoginAndNightImpl impl;
    final SilentUpgradeManager callback;

    PictureModeCallback(PluginLoginAndNightImpl impl, SilentUpgradeManager callback) {
        this.impl = impl;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        if (PluginLoginAndNightImpl.DEBUG) {
            Log.d("PluginLoginAndNightImpl", "isPictureMode, result = " + result);
        }
        this.callback.onResult(resultCode, result);
    }
}
