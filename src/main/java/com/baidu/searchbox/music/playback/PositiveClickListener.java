/*
 * Confirm button of the mobile data dialog, which reports the continue choice, records that mobile
 * data was accepted, and then runs the wrapped listener.
 */
package com.baidu.searchbox.music.playback;

import android.content.DialogInterface;

import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.music.stats.MusicStatHelper;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final MusicPlayer player;
    final DialogInterface.OnClickListener listener;

    PositiveClickListener(MusicPlayer player, DialogInterface.OnClickListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicStatHelper.reportToolEvent("tips_box_clk", "", "", "continue");
        HomeFeedView.setHasConfirmUseMobileData(true);
        // The wrapped listener is called without a null check, so callers must supply one;
        // showMobileDataTips passes PlayClickListener.
        this.listener.onClick(dialog, which);
    }
}
