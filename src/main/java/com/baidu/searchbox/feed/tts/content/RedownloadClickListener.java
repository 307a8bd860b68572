/*
 * Handles continue on the mobile data prompt: it starts fetching the server model list at once,
 * skipping the network type check that led to the prompt.
 */
package com.baidu.searchbox.feed.tts.content;

import android.content.DialogInterface;

class RedownloadClickListener implements DialogInterface.OnClickListener {
    final TtsDataHelper.ModelDownloader downloader;

    RedownloadClickListener(TtsDataHelper.ModelDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        downloader.downloadServerModels();
    }
}
