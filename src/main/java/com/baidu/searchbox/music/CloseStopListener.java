/*
 * Handles the stop button of the mini bar's close dialog. It reports the "stop" choice, then calls
 * hideWithAnimation, which hides the bar, releases its players and resets its state.
 */
package com.baidu.searchbox.music;

import android.content.DialogInterface;

import com.baidu.searchbox.music.stats.MusicStatHelper;

final class CloseStopListener implements DialogInterface.OnClickListener {

    final MiniPlayerView host;

    CloseStopListener(MiniPlayerView host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicStatHelper.reportToolEvent("close_box_clk", "minibar",
                MusicStatHelper.getPlayerSource(host.mMode), "stop");
        host.hideWithAnimation();
    }
}
