/*
 * Applies results delivered as messages to a DownloadedCategorySecActivity, keeping its
 * downloadItems list, its index-aligned videoItems list and its selectedIds in step. Message 5
 * installs a fresh download list and restores selections by id. Message 6 rebuilds videoItems so
 * each entry sits at the same index as its download item, which message 4 relies on when it stores
 * one file's playback position. Message 7 removes all selected entries from both lists and leaves
 * edit mode, and message 8 only refreshes the download view.
 */
package com.baidu.searchbox.downloads.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.searchbox.downloads.ui.DownloadedCategorySecActivity.VideoInfo;

import java.util.ArrayList;
import java.util.List;

class DownloadedCategorySecHandler extends Handler {

    final DownloadedCategorySecActivity activity;

    DownloadedCategorySecHandler(final DownloadedCategorySecActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {

        case 4:

            int timeStamp = msg.arg1;
            String path = (String) msg.obj;
            int mediaLength = activity.downloadItems.size();

            for (int i = 0; i < mediaLength; i++) {

                DownloadItemInfo item = activity.downloadItems.get(i);
                if (("file://" + item.url).equals(path)) {

                    // videoItems is indexed in parallel with downloadItems, and the id check
                    // guards against a mismatch. An index beyond the end of videoItems is
                    // skipped.
                    if (i < activity.videoItems.size() && activity.videoItems.get(i).mId == item.mId) {
                        activity.videoItems.get(i).playbackPosition = timeStamp;
                        activity.notifyVideoTimeDataChange();
                    }
                    break;
                }
            }
            break;

        case 5:

            int viewId = msg.arg1;
            // obj must be an ArrayList of DownloadItemInfo, or this cast fails.
            ArrayList<DownloadItemInfo> items = (ArrayList<DownloadItemInfo>) msg.obj;

            // Re-marks items whose id is still in selectedIds, so a selection survives a reload of
            // the list.
            for (DownloadItemInfo item : items) {

                if (activity.selectedIds.contains(item.mId)) {
                    item.setSelected(true);
                }
            }

            activity.downloadItems = items;

            activity.notifyDownloadedDataChange();

            // Only viewId 0 forwards the list as message 2. The clone is a shallow copy, so the
            // receiver gets its own list but shares the item objects with downloadItems.
            if (viewId == 0) {
                Message msg1 = activity.updateHandler.obtainMessage();
                msg1.what = 2;
                msg1.arg1 = viewId;
                msg1.obj = items.clone();
                activity.updateHandler.sendMessage(msg1);
            }
            break;

        case 6:

            ArrayList<VideoInfo> videoList = (ArrayList<VideoInfo>) msg.obj;

            activity.videoItems.clear();

            // One VideoInfo per download item, in the same order, is what keeps videoItems
            // index-aligned with downloadItems. A download with no matching id in videoList keeps
            // only its id.
            for (DownloadItemInfo downloadItemInfo : activity.downloadItems) {

                VideoInfo videoInfo = activity.new VideoInfo();

                videoInfo.mId = downloadItemInfo.mId;

                for (VideoInfo vwInfo : videoList) {

                    if (downloadItemInfo.mId == vwInfo.mId) {

                        videoInfo.copyFrom(vwInfo);
                        break;
                    }
                }

                activity.videoItems.add(videoInfo);
            }

            activity.notifyVideoTimeDataChange();

            break;

        case 7:

            // Iterating a snapshot array lets remove() edit downloadItems without the
            // ConcurrentModificationException that iterating the list itself would raise.
            DownloadItemInfo[] itemArrays = new DownloadItemInfo[activity.downloadItems.size()];
            activity.downloadItems.toArray(itemArrays);
            List<DownloadItemInfo> deletedItems = new ArrayList<DownloadItemInfo>();

            for (DownloadItemInfo downloadItemInfo : itemArrays) {

                if (activity.selectedIds.contains(downloadItemInfo.mId)) {
                    deletedItems.add(downloadItemInfo);
                    activity.downloadItems.remove(downloadItemInfo);
                }
            }

            // The removed items go to updateHandler as message 3 before the selection is cleared.
            Message message = activity.updateHandler.obtainMessage(3, deletedItems);
            activity.updateHandler.sendMessage(message);

            VideoInfo[] videoInfoArray = new VideoInfo[activity.videoItems.size()];
            activity.videoItems.toArray(videoInfoArray);

            for (VideoInfo videoInfo : videoInfoArray) {

                if (activity.selectedIds.contains(videoInfo.mId)) {
                    activity.videoItems.remove(videoInfo);
                }
            }

            // selectedIds is cleared only after both lists are filtered, since both filters read
            // it.
            activity.editMode = false;
            activity.selectedIds.clear();
            activity.refreshSelectionMode();
            activity.notifyDownloadedDataChange();
            activity.notifyVideoTimeDataChange();
            break;

        case 8:
            activity.notifyDownloadedDataChange();
            break;

        default:
            break;
        }

    }

}
