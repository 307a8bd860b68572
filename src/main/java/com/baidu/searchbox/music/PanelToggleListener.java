/*
 * Click handler that asks the music activity to toggle the visibility of its TTS settings view,
 * without reporting any stats event.
 */
package com.baidu.searchbox.music;

import android.view.View;

final class PanelToggleListener implements View.OnClickListener {

    final MusicActivity activity;

    PanelToggleListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleVisibility(activity.ttsSettingView);
    }

}
