/*
 * Receives updates from a registered download task and pushes each state to MusicPlayer without a
 * toast. It also reports a statistics event when the download ends in success or failure.
 */
package com.baidu.searchbox.music.playback;

import com.baidu.searchbox.downloads.ext.DownloadInfo;
import com.baidu.searchbox.downloads.ext.DownloadListener;
import com.baidu.searchbox.downloads.ext.DownloadState;
import com.baidu.searchbox.music.stats.MusicStatHelper;

class DownloadTaskListener implements DownloadListener {
    final MusicPlayer player;

    DownloadTaskListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onDownloadUpdate(DownloadInfo download) {
        player.updateDownloadState(false, -1, download.getState());
        // Only the two finished states produce an event; intermediate updates just refresh the
        // state.
        if (download.getState() == DownloadState.DOWNLOADED) {
            MusicStatHelper.reportToolEvent("download_btn_clk", "", "", "success");
        } else if (download.getState() == DownloadState.DOWNLOAD_FAILED) {
            MusicStatHelper.reportToolEvent("download_btn_clk", "", "", "failed");
        }
    }
}
