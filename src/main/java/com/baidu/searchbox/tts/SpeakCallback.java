/*
 * Logs the plugin's speak result code and message; TtsPluginInvoker uses it in DEBUG when no
 * callback is given.
 */
package com.baidu.searchbox.tts;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class SpeakCallback implements InvokeCallback {

    final TtsPluginInvoker owner;

    SpeakCallback(TtsPluginInvoker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("TTSManager", "speak i: " + i + " s: " + s);
    }
}
