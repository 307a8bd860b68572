/*
 * Click handler for the playlist panel's close button. It reports a list_panel close event and
 * asks the activity to toggle the playlist view's visibility.
 */
package com.baidu.searchbox.music;

import android.view.View;

import com.baidu.searchbox.music.stats.MusicStatHelper;

final class ListPanelCloseListener implements View.OnClickListener {

    final MusicActivity activity;

    ListPanelCloseListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MusicStatHelper.reportToolEvent("close", "", "list_panel", "");
        activity.toggleVisibility(activity.playlistView);
    }
}
