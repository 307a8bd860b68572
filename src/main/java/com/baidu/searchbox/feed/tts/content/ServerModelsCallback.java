/*
 * Receives the server's model list requested by ServerModelsRequest and turns it into the
 * downloader's queue. On success it fills pendingModels with the model ids, records the total that
 * progress is divided by, and starts the first download. An empty or unparsable list, or a failed
 * call, switches the dialog to the retry state; only the failed call also shows a toast.
 */
package com.baidu.searchbox.feed.tts.content;

import com.baidu.searchbox.R;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import java.util.ArrayList;
import java.util.Map;

class ServerModelsCallback implements InvokeCallback {
    final ServerModelsRequest parentRequest;

    ServerModelsCallback(ServerModelsRequest parentRequest) {
        this.parentRequest = parentRequest;
    }

    @Override
    public void onResult(int resultCode, String result) {
        if (resultCode == 0) {
            Map<String, String> modelList = parentRequest.downloader.helper.parseModelResult(result);
            if (modelList != null && modelList.size() > 0) {
                // Only the ids are queued and the gender keys are dropped; the map keeps insertion
                // order, so the server's array order sets the download order.
                parentRequest.downloader.pendingModels = new ArrayList<>();
                for (String key : modelList.keySet()) {
                    parentRequest.downloader.pendingModels.add(modelList.get(key));
                }
                // totalModels is the divisor in DownloadProgressListener.onProgress; this branch
                // runs only for a non-empty list, so it is at least 1 there.
                parentRequest.downloader.totalModels = parentRequest.downloader.pendingModels.size();
                parentRequest.downloader.downloadNextModel();
            } else {
                parentRequest.downloader.showDialogState(TtsDataHelper.DLG_STATE_NO_NETWORK);
            }
        } else {
            parentRequest.downloader.showDialogState(TtsDataHelper.DLG_STATE_NO_NETWORK);
            parentRequest.downloader.helper.showToast(R.string.feed_tts_load_server_model_failed_text);
        }
    }
}
