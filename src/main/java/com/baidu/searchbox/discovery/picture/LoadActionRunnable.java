/*
 * Runnable that PictureBrowseListener posts to the UI thread; it logs in debug builds, then has
 * the activity check its current bitmap on that thread.
 */
package com.baidu.searchbox.discovery.picture;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

class LoadActionRunnable implements Runnable {
    final PictureBrowseListener listener;

    LoadActionRunnable(PictureBrowseListener listener2) {
        this.listener = listener2;
    }

    @Override
    public void run() {
        if (SearchBoxApp.DEBUG) {
            Log.d("checkimg", "in mBitmapLoadActionListener");
        }
        this.listener.activity.checkCurrentBitmap();
    }
}
