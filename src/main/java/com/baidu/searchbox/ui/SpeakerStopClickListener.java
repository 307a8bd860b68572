/*
 * Click listener that stops text-to-speech on the owning SpeakerToolBar, then records a statistics
 * event against the toolbar's context.
 */
package com.baidu.searchbox.ui;

import android.view.View;

import com.baidu.searchbox.statistics2.StatisticsHelper;

class SpeakerStopClickListener implements View.OnClickListener {
    final SpeakerToolBar toolBar;

    SpeakerStopClickListener(SpeakerToolBar speakerToolBar) {
        this.toolBar = speakerToolBar;
    }

    public void onClick(View v) {
        this.toolBar.stopTts();
        StatisticsHelper.onEvent(this.toolBar.getContext(), "015110");
    }
}
