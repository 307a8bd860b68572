/*
 * Forwards each non-null download update to the MusicPlayer, passing only the download's state;
 * null updates are dropped and the other two arguments are fixed.
 */
package com.baidu.searchbox.music.playback;

import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.downloads.ext.DownloadListener;

class DownloadStateForwarder implements DownloadListener {
    final MusicPlayer handler;

    DownloadStateForwarder(MusicPlayer handler) {
        this.handler = handler;
    }

    @Override
    public void onDownloadUpdate(DownloadInfo info) {
        if (info != null) {
            this.handler.updateDownloadState(false, -1, info.getState());
        }
    }
}
