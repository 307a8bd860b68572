/*
 * List item click handler with two modes. In edit mode a tap toggles that row's selection and
 * keeps the select-all state and the delete button in step. Otherwise it plays the tapped item's
 * video path.
 */
package com.baidu.searchbox.video.local;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.video.local.database.VideoItem;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final VideoLocalListActivity activity;

    VideoItemClickListener(VideoLocalListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean hasSelection = true;
        if(this.activity.isEditable()) {
            // toggleSelection returns false when the row was deselected, which clears select-all;
            // a selection that completes the list turns select-all on.
            if(!this.activity.adapter.toggleSelection(position)) {
                this.activity.setAllSelected(false);
            } else if(this.activity.adapter.isAllSelected()) {
                this.activity.setAllSelected(true);
            }

            VideoLocalListActivity listActivity = this.activity;
            // Delete is enabled only while at least one row remains selected, for example 0
            // selected gives false.
            if (this.activity.adapter.getSelectedCount() <= 0) {
                hasSelection = false;
            }

            listActivity.setDeleteEnabled(hasSelection);
        } else {
            VideoItem item = (VideoItem) parent.getAdapter().getItem(position);
            this.activity.playVideo(item.getPath());
        }

    }
}
