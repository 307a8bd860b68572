/*
 * Reacts to a tap on a playlist row. It reports a list_panel event carrying the row index as text,
 * then makes that index current in the activity's playlist controller.
 */
package com.baidu.searchbox.music;

import android.view.View;

import com.baidu.searchbox.music.stats.MusicStatHelper;

final class ListItemClickListener implements MusicActivity.ItemClickListener {

    final MusicActivity activity;

    ListItemClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int index) {
        MusicStatHelper.reportToolEvent("", "", "list_panel", index + "");
        activity.playlistController.setCurrentIndex(index);
    }
}
