/*
 * Runs as the task that ModelDownloader.downloadServerModels hands to TaskScheduler, asking the
 * TTS plugin for the server's model list and routing the answer to ServerModelsCallback.
 */
package com.baidu.searchbox.feed.tts.content;

import com.baidu.searchbox.tts.TtsPluginInvoker;

class ServerModelsRequest implements Runnable {
    final TtsDataHelper.ModelDownloader downloader;

    ServerModelsRequest(TtsDataHelper.ModelDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        TtsPluginInvoker.getInstance(TtsDataHelper.TTS_PLUGIN_ID).getServerModels(TtsDataHelper.TTS_PLUGIN_ID,
                new ServerModelsCallback(this));
    }
}
