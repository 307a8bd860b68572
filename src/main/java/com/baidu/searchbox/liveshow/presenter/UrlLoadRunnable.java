/*
 * Switches playback to a given url by stopping the current stream and then starting the new one.
 * In global debug builds it first shows the url as a toast.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.widget.Toast;

import com.baidu.searchbox.SearchBoxApp;

class UrlLoadRunnable implements Runnable {
    final LivePresenter presenter;
    final String url;

    UrlLoadRunnable(LivePresenter presenter, String url) {
        this.presenter = presenter;
        this.url = url;
    }

    public void run() {
        if(SearchBoxApp.GLOBAL_DEBUG) {
            Toast.makeText(this.presenter.activity, this.url, 0).show();
        }

        this.presenter.videoContainer.stopPlay2();
        // The new url is started with 1 as the second argument, the same value used for the main
        // stream url elsewhere.
        this.presenter.videoContainer.startPlay2(this.url, 1);
    }
}
