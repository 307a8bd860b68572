/*
 * Shows a short toast with the save result message, using the downloader's application context;
 * PictureDownloader posts it to the main thread.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.widget.Toast;

class SaveResultToast implements Runnable {
    final PictureDownloader mDownloader;
    final String mMessage;

    SaveResultToast(PictureDownloader downloader, String message) {
        mDownloader = downloader;
        mMessage = message;
    }

    @Override
    public void run() {
        Toast.makeText(mDownloader.mAppContext, mMessage, Toast.LENGTH_SHORT).show();
    }
}
