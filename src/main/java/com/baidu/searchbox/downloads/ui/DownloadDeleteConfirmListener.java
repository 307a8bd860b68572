/*
 * When a delete is confirmed, removes the selected downloads from both the download manager and
 * the video episode store. It then refreshes the list, the counts and the edit state.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.video.download.VideoDownloadDBControl;

class DownloadDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadActivity activity;

    DownloadDeleteConfirmListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Takes the selection as an array and clears it on the activity. That one array feeds both
        // deletes and the removal loop below.
        long[] selectedIdsTmp = this.activity.getAndClearSelectedIds();
        SearchBoxDownloadManager.getInstance(this.activity).deleteDownload(true, selectedIdsTmp);
        VideoDownloadDBControl.getInstance(this.activity).deleteEpisodes(selectedIdsTmp, (String[]) null);
        if (DownloadActivity.DEBUG) {
            Log.v("DownloadActivity", "DELETE SET size:" + this.activity.selectedIds.size());
        }
        for (int id_index = 0; id_index < selectedIdsTmp.length; id_index++) {
            this.activity.selectedIds.remove(Long.valueOf(selectedIdsTmp[id_index]));
        }
        // The requery comes before the cursor count is read, so the downloading count reflects the
        // deletions.
        this.activity.requery();
        this.activity.onDownloadingCountChanged(this.activity.mCursor.getCount());
        this.activity.setEditMode(false);
        this.activity.updateEmptyView();
    }
}
