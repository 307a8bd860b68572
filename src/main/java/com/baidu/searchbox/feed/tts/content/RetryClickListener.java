/*
 * Handles retry on the no network dialog by running the network check again. That check may
 * download, ask about mobile data, or show the retry state again.
 */
package com.baidu.searchbox.feed.tts.content;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final TtsDataHelper.ModelDownloader downloader;

    RetryClickListener(TtsDataHelper.ModelDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        downloader.downloadByNetwork();
    }
}
