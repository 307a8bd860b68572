/*
 * Logs the plugin's pause result code and message; TtsPluginInvoker uses it in DEBUG when no
 * callback is given.
 */
package com.baidu.searchbox.tts;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class PauseCallback implements InvokeCallback {
    final TtsPluginInvoker owner;

    PauseCallback(TtsPluginInvoker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int i, String s) {
       Log.d("TTSManager", "pause i: " + i + " s: " + s);
    }
}
