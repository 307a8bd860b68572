/*
 * Handles the close button shown while models download: it dismisses the downloader's shared
 * progress dialog and then reports failure to the downloader's callback when one is set.
 */
package com.baidu.searchbox.feed.tts.content;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final TtsDataHelper.ModelDownloader downloader;

    CloseClickListener(TtsDataHelper.ModelDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        downloader.progressDialog.dismiss();
        if (downloader.callback != null) {
            downloader.callback.onFailure();
        }
    }
}
