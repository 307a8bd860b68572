/*
 * Receives the plugin's download events for one model at a time and moves the downloader's queue
 * forward. Progress for the current model is folded into one percentage over all models. Each
 * finish removes the head of pendingModels, then either starts the next download or, once the
 * queue is empty, posts completion to the UI thread. An error switches the dialog to the retry
 * state.
 */
package com.baidu.searchbox.feed.tts.content;

import android.util.Log;

import com.baidu.searchbox.util.Utility;

class DownloadProgressListener extends TtsDataHelper.TtsInvokeListener {
    final TtsDataHelper.ModelDownloader downloader;

    DownloadProgressListener(TtsDataHelper.ModelDownloader downloader) {
        // TtsInvokeListener is an inner class of TtsDataHelper, so its constructor needs the
        // enclosing helper instance, taken here from the downloader.
        downloader.helper.super();
        this.downloader = downloader;
    }

    @Override
    public void onStart() {
        if (TtsDataHelper.DEBUG) {
            Log.d("FeedTTSDataHelper", "onStart()");
        }
    }

    @Override
    public void onProgress(int progress) {
        // Each completed model counts as a full 100; with 2 models, 1 completed and 40 percent
        // into the second, (100 + 40) / 2 gives 70.
        int totalPercent = (int) ((downloader.completedModels * 100 + progress) * 1.0f / downloader.totalModels);
        if (downloader.progressDialog != null) {
            downloader.progressDialog.setProgress(totalPercent);
        }
        if (TtsDataHelper.DEBUG) {
            Log.d("FeedTTSDataHelper", "totalProgress: " + totalPercent);
        }
    }

    @Override
    public void onFinish() {
        if (TtsDataHelper.DEBUG) {
            Log.d("FeedTTSDataHelper", "onFinish()");
        }
        if (downloader.pendingModels != null) {
            if (downloader.pendingModels.size() > 0) {
                // The head is the model that just finished, since downloadNextModel always
                // downloads index 0.
                downloader.pendingModels.remove(0);
                downloader.completedModels++;
            }
            if (downloader.pendingModels.isEmpty()) {
                if (downloader.callback != null) {
                    Utility.runOnUiThread(new FinishDownloadRunnable(this));
                }
            } else {
                downloader.downloadNextModel();
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        downloader.showDialogState(TtsDataHelper.DLG_STATE_NO_NETWORK);
    }
}
