package com.baidu.searchbox.update;

import android.os.Looper;

class SilentDownloadThread implements Runnable {

    final SilentVersionInfo updater;

    SilentDownloadThread(SilentVersionInfo silentVersionInfo) {
        this.updater = silentVersionInfo;
    }

    @Override
    public void run() {
        // The background work needs a Looper on this thread
        Looper.prepare();
        this.updater.downloadInBackground();
        Looper.loop();
    }
}
