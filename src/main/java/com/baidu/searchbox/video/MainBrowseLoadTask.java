package com.baidu.searchbox.video;

import android.content.Context;

import com.baidu.searchbox.util.Utility;

/**
 * Opens a url in the main browser, in a new window.
 */
class MainBrowseLoadTask implements Runnable {
    final Context context;
    final String url;

    MainBrowseLoadTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        Utility.loadUrl(context, url, false, true);
    }
}
