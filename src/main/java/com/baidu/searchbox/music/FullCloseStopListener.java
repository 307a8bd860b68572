/*
 * Handles the stop button of the full-screen close dialog. It reports the "stop" choice, hides the
 * singleton mini bar (which also releases its players and resets its state), then finishes the
 * activity.
 */
package com.baidu.searchbox.music;

import android.content.DialogInterface;

import com.baidu.searchbox.music.stats.MusicStatHelper;

final class FullCloseStopListener implements DialogInterface.OnClickListener {

    final MusicActivity activity;

    FullCloseStopListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicStatHelper.reportToolEvent("close_box_clk", "full",
                MusicStatHelper.getPlayerSource(activity.mMode), "stop");
        MiniPlayerView.getInstance().hideWithAnimation();
        activity.finish();
    }
}
