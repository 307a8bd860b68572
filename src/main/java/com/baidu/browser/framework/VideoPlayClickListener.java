/*
 * Dialog button handler that plays the captured video URL directly with its referer and MIME type,
 * then logs a web-app video statistic.
 */
package com.baidu.browser.framework;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdWindow.BdDownloadCustomViewListener;
import com.baidu.searchbox.util.Utility;

class VideoPlayClickListener implements DialogInterface.OnClickListener {
    final BdDownloadCustomViewListener listener;
    final String url;
    final String referer;
    final String mimeType;

    VideoPlayClickListener(
            BdDownloadCustomViewListener listener, String url,
            String referer, String mimeType) {
        this.listener = listener;
        this.url = url;
        this.referer = referer;
        this.mimeType = mimeType;
    }

    @Override
    public void  onClick(DialogInterface dialog, int which) {
        // The page title is passed only when the explore view exists and is not destroyed.
        // Otherwise playback still happens, with a null title.
        String title = null;
        if (listener.window.mExploreView != null
                && !listener.window.mExploreView.isDestroyedEx()) {
            title = listener.window.mExploreView.getTitle();
        }
        Utility.playVideoDirectly(listener.window.getContext(), url, referer, mimeType, title);
        listener.window.mStatistic.logWebappVideoStat();
    }
}
