/*
 * Logs the plugin's resume result code and message; TtsPluginInvoker uses it in DEBUG when no
 * callback is given.
 */
package com.baidu.searchbox.tts;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class ResumeCallback implements InvokeCallback {
    final TtsPluginInvoker owner;

    ResumeCallback(TtsPluginInvoker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int i, String s) {
      Log.d("TTSManager", "resume i: " + i + " s: " + s);
    }
}
