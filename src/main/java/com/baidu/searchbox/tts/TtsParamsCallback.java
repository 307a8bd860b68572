/*
 * Runs once a preceding plugin call returns. It reapplies every stored common TTS parameter, then
 * makes the real speak call with the captured arguments.
 */
package com.baidu.searchbox.tts;

import com.baidu.searchbox.plugin.api.InvokeCallback;

/**
 * @Package com.baidu.searchbox.tts
 * @Description: 先设置公共参数, 再继续调用
 */
class TtsParamsCallback implements InvokeCallback {
    final TtsPluginInvoker owner;
    final String name;
    final String params;
    final InvokeCallback callback;
    final TtsSpeakListener state;
    final String savedParams;

    TtsParamsCallback(TtsPluginInvoker owner, String name, String params, InvokeCallback callback, TtsSpeakListener state, String savedParams) {
        this.owner = owner;
        this.name = name;
        this.params = params;
        this.callback = callback;
        this.state = state;
        this.savedParams = savedParams;
    }

    @Override
    public void onResult(int statusCode, String result) {
        // The reply's code and result are ignored, so speaking goes ahead even if the earlier call
        // failed.
        if (!owner.state.params.isEmpty()) {
            for (String key : owner.state.params.keySet()) {
                owner.setParam(key, owner.state.params.get(key), null);
            }
        }
        // Here state is this callback's speak listener, not owner.state.
        owner.callRealSpeak(name, params, callback, state, savedParams);
    }
}
