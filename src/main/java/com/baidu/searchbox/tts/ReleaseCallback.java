/*
 * Logs the plugin's release result code and message; TtsPluginInvoker uses it in DEBUG when no
 * callback is given.
 */
package com.baidu.searchbox.tts;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class ReleaseCallback implements InvokeCallback {
    final TtsPluginInvoker owner;

    ReleaseCallback(TtsPluginInvoker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int i, String s) {
       Log.d("TTSManager", "release i: " + i + " s: " + s);
    }
}
