/*
 * Handles taps on picture grid cells. In selection mode a tap toggles the item's selected flag,
 * redraws its cell and refreshes the empty state. Otherwise a missing file opens the retry dialog
 * for its id, and an existing file opens the picture browser over every displayed item that has a
 * URL.
 */
package com.baidu.searchbox.downloads.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.discovery.picture.PictureBrowseActivity;
import com.baidu.searchbox.discovery.picture.utils.PictureBrowseParams;

import java.util.ArrayList;

class PictureItemClickListener implements AdapterView.OnItemClickListener {

    final PictureCategoryActivity activity;

    PictureItemClickListener(PictureCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Positions at or past the end of displayItems are ignored.
        if (position < activity.displayItems.size()) {
            DownloadItemInfo info = activity.displayItems.get(position);
            // The cell's view holder, stored as the view's tag, is reused to redraw only this
            // cell.
            PictureCategoryActivity.GridItemHolder holder = (PictureCategoryActivity.GridItemHolder)view.getTag();

            if (activity.selectionMode) {
                info.setSelected(!info.isSelected());
                activity.bindItemView(info, holder);
                activity.updateEmptyState();
            } else {
                if (!activity.fileExists(info.url)) {
                    activity.showRetryDialog(info.mId);
                } else {
                    ArrayList<String> pathList = new ArrayList<>();
                    int startIndex = 0;
                    // Items with empty URLs are skipped, so positions in pathList can differ from
                    // grid positions. With A, B (no URL) and C, tapping C gives pathList [A, C]
                    // and startIndex 1. If the tapped item itself had no URL, startIndex would
                    // stay 0.
                    for (DownloadItemInfo info1 : activity.displayItems) {
                        if (!TextUtils.isEmpty(info1.url)) {
                            if (info1 == info) {
                                startIndex = pathList.size();
                            }
                            pathList.add(info1.url);
                        }
                    }
                    // The clicked item's place in pathList becomes the start index.
                    PictureBrowseActivity.launch(view.getContext(),
                            new PictureBrowseParams()
                                    .setIndex(startIndex)
                                    .setUrls(pathList)
                                    .setSource("download")
                                    .setShowIndicator(false));
                }
            }
        }
    }
}
