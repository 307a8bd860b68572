/*
 * Receives the result of a TTS speaker query and decides what happens next. A non-zero error does
 * nothing. Otherwise the parsed list either lets the pending runnable proceed on the UI thread or
 * leads to one of three outcomes: a no-network toast, a downloading toast, or a request for the
 * server's default models, which DownloadListCallback turns into a download dialog.
 */
package com.baidu.searchbox.story;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.card.config.SharedPrefsCache;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;

class DownloadCheckCallback implements InvokeCallback {
    final Runnable runnable;

    final NovelReaderCallback controller;

    DownloadCheckCallback(final NovelReaderCallback controller2, final Runnable runnable2) {
        this.controller = controller2;
        this.runnable = runnable2;
    }

    @Override
    public void onResult(int errorNo, String serverResponse) {
        if (errorNo == 0) {
            ArrayList list = this.controller.parseSpeakerList(serverResponse);
            // Exactly two parsed entries lets the runnable proceed, and any other size goes on to
            // the checks below.
            if (list.size() == 2) {
                if (this.runnable != null) {
                    Utility.runOnUiThread(this.runnable);
                }
            } else if (!Utility.isNetworkConnected(this.controller.mContext)) {
                Utility.runOnUiThread(new NoNetworkToastTask(this));
            } else if (SharedPrefsCache.getInstance(AppRuntime.getAppContext(), "NOVELTTSDOWNLOAD").getBoolean("NOVELTTSDOWNLOAD", false)) {
                Utility.runOnUiThread(new DownloadingToastTask(this));
            } else {
                TtsPluginInvoker.getInvoker("12").getServerDefaultModels("12", new DownloadListCallback(this));
            }
        }
    }
}
