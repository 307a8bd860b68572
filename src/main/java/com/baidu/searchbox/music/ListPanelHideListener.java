/*
 * Click handler that reports a list_panel close event and then has the activity toggle the
 * visibility of its playlist view.
 */
package com.baidu.searchbox.music;

import android.view.View;

import com.baidu.searchbox.music.stats.MusicStatHelper;

final class ListPanelHideListener implements View.OnClickListener {

    final MusicActivity activity;

    ListPanelHideListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MusicStatHelper.reportToolEvent("close", "", "list_panel", "");
        activity.toggleVisibility(activity.playlistView);
    }
}
