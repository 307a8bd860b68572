/*
 * Cancel button of the mobile data dialog, which reports the stop choice and then forwards the
 * click to the optional cancel listener.
 */
package com.baidu.searchbox.music.playback;

import android.content.DialogInterface;

import com.baidu.searchbox.music.stats.MusicStatHelper;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final MusicPlayer player;
    final DialogInterface.OnClickListener listener;

    NegativeClickListener(MusicPlayer player, DialogInterface.OnClickListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicStatHelper.reportToolEvent("tips_box_clk", "", "", "stop");
        // The cancel listener may be null, as it is when the dialog comes from showMobileDataTips.
        if (this.listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
