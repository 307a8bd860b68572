/*
 * Callback for the TTS plugin's setParam call; it only logs the result code and message, in every
 * build.
 */
package com.baidu.searchbox.tts;

import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * @Package com.baidu.searchbox.tts
 * @Description: setParam 回调
 */
class TtsSetParamCallback implements InvokeCallback {
    final TtsPluginInvoker owner;

    TtsSetParamCallback(TtsPluginInvoker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int i, String s) {
        Log.d("TTSManager", "setParam i: " + i + " s: " + s);
    }
}
