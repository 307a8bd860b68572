/*
 * Handles the positive button of the mobile-data tip dialog. It reports a tips_box_clk "continue"
 * event, then calls play on the mini bar's current player; if resetState has set that player to
 * null, it does nothing.
 */
package com.baidu.searchbox.music;

import android.content.DialogInterface;

import com.baidu.searchbox.music.stats.MusicStatHelper;

final class TipsContinueListener implements DialogInterface.OnClickListener {

    final MiniPlayerView host;

    TipsContinueListener(MiniPlayerView host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicStatHelper.reportToolEvent("tips_box_clk", "", "", "continue");
        if (host.player != null) {
            host.player.play();
        }
    }
}
