/*
 * Positive button of the download confirmation dialog, which shows the add-to-download toast,
 * marks the state as downloading and starts the download.
 */
package com.baidu.searchbox.music.playback;

import android.content.DialogInterface;

import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.ext.DownloadState;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final MusicPlayer player;

    DownloadConfirmListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The state is set before startDownload, which resets it to not started if the current
        // track has no file link.
        player.updateDownloadState(true, R.string.mini_player_add_to_download, DownloadState.DOWNLOADING);
        player.startDownload();
    }
}
