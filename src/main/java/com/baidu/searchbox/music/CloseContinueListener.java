/*
 * Handles the keep-playing button of the mini bar's close dialog. It reports a close_box_clk event
 * with the "continue" choice and the player source for the bar's mode, and does nothing to
 * playback.
 */
package com.baidu.searchbox.music;

import android.content.DialogInterface;

import com.baidu.searchbox.music.stats.MusicStatHelper;

final class CloseContinueListener implements DialogInterface.OnClickListener {

    final MiniPlayerView host;

    CloseContinueListener(MiniPlayerView host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicStatHelper.reportToolEvent("close_box_clk", "minibar",
                MusicStatHelper.getPlayerSource(host.mMode), "continue");
    }
}
