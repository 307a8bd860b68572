/*
 * Handles the keep-playing button of the full-screen page's close dialog. It reports a
 * close_box_clk event for the full page with the "continue" choice and the activity mode's player
 * source, and changes nothing else.
 */
package com.baidu.searchbox.music;

import android.content.DialogInterface;

import com.baidu.searchbox.music.stats.MusicStatHelper;

final class FullCloseContinueListener implements DialogInterface.OnClickListener {

    final MusicActivity activity;

    FullCloseContinueListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicStatHelper.reportToolEvent("close_box_clk", "full",
                MusicStatHelper.getPlayerSource(activity.mMode), "continue");
    }
}
