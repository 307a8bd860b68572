/*
 * Handles the negative button of the mobile-data tip dialog. It reports a tips_box_clk "stop"
 * event and does not touch the player.
 */
package com.baidu.searchbox.music;

import android.content.DialogInterface;

import com.baidu.searchbox.music.stats.MusicStatHelper;

final class TipsCancelListener implements DialogInterface.OnClickListener {

    final MiniPlayerView host;

    TipsCancelListener(MiniPlayerView host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicStatHelper.reportToolEvent("tips_box_clk", "", "", "stop");
    }
}
