/*
 * A Runnable that initialises the TTS plugin, loads the text and speech model files for the stored
 * product and speech library, then speaks.
 */
package com.baidu.searchbox.tts;

import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * @Package com.baidu.searchbox.tts
 * @Description: 初始化并加载资源后, 未停止时继续调用
 */
class TtsPlayTask implements Runnable {
    final TtsPluginInvoker owner;
    final String name;
    final String params;
    final InvokeCallback callback;

    TtsPlayTask(TtsPluginInvoker owner, String name, String params, InvokeCallback callback) {
        this.owner = owner;
        this.name = name;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.initTts(owner.state.productId, owner.state.ttsMode, null);
        owner.loadModel(owner.getTextModelFilePath(owner.state.productId, owner.state.speechLibId, null), owner.getSpeechModelFilePath(owner.state.productId, owner.state.speechLibId, null), null);
        // mShouldStop is read after init and loading, so a stop requested in the meantime cancels
        // the speak call.
        if (!owner.mShouldStop) {
            owner.invokeSpeak(name, params, callback);
        }
    }
}
