/*
 * Handles the plugin's list of locally installed models. After a successful call, the parsed list
 * decides between starting downloads and reporting readiness on the UI thread. After a failed
 * call, it reports failure and shows a toast.
 */
package com.baidu.searchbox.feed.tts.content;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.util.Utility;

import java.util.Map;

class ModelListCallback implements InvokeCallback {
    final TtsDataHelper helper;
    final TtsDataHelper.PrepareCallback callback;

    ModelListCallback(TtsDataHelper helper, TtsDataHelper.PrepareCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, String result) {
        if (resultCode == 0) {
            Map<String, String> modelList = helper.parseModelResult(result);
            // Exactly two entries, which parseModelResult keys by gender, count as the models
            // being present. A null map, the empty map returned for a nonzero errorCode, or any
            // other count starts a download.
            if (modelList == null || modelList.size() != 2){
                helper.downloadModels(callback);
            } else {
                Utility.runOnUiThread(new SuccessRunnable(this));
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
            helper.showToast(R.string.feed_tts_load_failed_text);
        }
    }
}
