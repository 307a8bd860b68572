/*
 * Logs the plugin's stop result code and message; TtsPluginInvoker uses it in DEBUG when no
 * callback is given.
 */
package com.baidu.searchbox.tts;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class StopCallback implements InvokeCallback {
    final TtsPluginInvoker owner;

    StopCallback(TtsPluginInvoker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int i, String s) {
      Log.d("TTSManager", "stop i: " + i + " s: " + s);
    }
}
