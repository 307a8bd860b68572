/*
 * Reload button handler for the reader's error view: with a network connection it reloads both the
 * page and the chapter list, otherwise the tap does nothing.
 */
package com.baidu.searchbox.comic;

import android.view.View;

import com.baidu.searchbox.common.util.NetworkUtils;

class RetryLoadClickListener implements View.OnClickListener {

    final ComicReaderActivity activity;

    RetryLoadClickListener(ComicReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            activity.loadPage();
            activity.loadChapters();
        }
    }

}
