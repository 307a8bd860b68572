/*
 * Reports a "continue" click on the mobile-data warning dialog to statistics, then tells the
 * owning TtsPlayerController to record the confirmation and resume or replay playback.
 */
package com.baidu.searchbox.music.playback;

import android.content.DialogInterface;

import com.baidu.searchbox.music.stats.MusicStatHelper;

class ContinueDialogListener implements DialogInterface.OnClickListener {
    final TtsPlayerController owner;

    ContinueDialogListener(TtsPlayerController controller) {
        this.owner = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicStatHelper.reportToolEvent("tips_box_clk", "", "", "continue");
        this.owner.onMobileDataConfirmed();
    }
}
