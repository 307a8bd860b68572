/*
 * Callback for the TTS plugin's init call; it logs the reply in debug builds and tells the owner's
 * init listener whether init succeeded.
 */
package com.baidu.searchbox.tts;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * @Package com.baidu.searchbox.tts
 * @Description: initTts 回调
 */
class TtsInitCallback implements InvokeCallback {
    final TtsPluginInvoker owner;

    TtsInitCallback(TtsPluginInvoker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int i, String s) {
        if (TtsPluginInvoker.DEBUG) {
            Log.d("TTSManager", "initTts i: " + i + " s: " + s);
        }
        if (owner.initCallback != null) {
            // Success means result code 0; the message is not used.
            owner.initCallback.onInitResult(i == 0);
        }
    }
}
