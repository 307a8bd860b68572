/*
 * Handles the result of loading the TTS plugin, the first step of
 * TtsDataHelper.prepareTtsDataAndRun. A zero result code moves on to checking the locally
 * installed models. Any other code reports failure to the callback, and shows a toast only when
 * the plugin is installed.
 */
package com.baidu.searchbox.feed.tts.content;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugin.api.InvokeCallback;

class LocalModelCheckCallback implements InvokeCallback {
    final TtsDataHelper helper;
    final TtsDataHelper.PrepareCallback callback;

    LocalModelCheckCallback(TtsDataHelper helper, TtsDataHelper.PrepareCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, String result) {
        if (resultCode == 0) {
            helper.checkLocalModels(callback);
        } else {
            if (helper.isPluginInstalled()) {
                helper.showToast(R.string.feed_tts_load_failed_text);
            }
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
