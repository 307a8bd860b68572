/*
 * Handles a tap on the download tip by opening a screen chosen from two tags on the clicked view,
 * then hiding the hint at once. The default tag is a Boolean saying whether the download finished.
 * The downloaded_type tag is an optional Integer, read as -1 when absent. Taps on views without a
 * Boolean tag are ignored.
 */
package com.baidu.searchbox.downloads.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.R;

class TipClickListener implements View.OnClickListener {

    TipClickListener(DownloadTipManager t) {
        tipManager = t;
    }

    final DownloadTipManager tipManager;

    public void onClick(final View v) {
        final Object tag = v.getTag();
        final Object type = v.getTag(R.id.downloaded_type);
        if (tag instanceof Boolean) {
            boolean downloaded = (Boolean) tag;
            int dType = -1;
            if (type instanceof Integer) {
                dType = (Integer) type;
            }

            // go to downloaded list
            if (downloaded && dType == 6) {
                // Only a finished download of type 6 goes to the category list, with 6 passed as a
                // long; for example, a true tag with no type (-1) falls through to the download
                // manager.
                Intent iDownloaded = new Intent(v.getContext(), DownloadedCategorySecActivity.class);
                iDownloaded.putExtra("category_type", 6L);
                tipManager.mActivity.startActivity(iDownloaded);
            } else {
                // go to download manager
                Intent downloadIntent = new Intent(v.getContext(), DownloadActivity.class);
                // The finished flag decides whether the download manager opens on its completed
                // tab.
                downloadIntent.putExtra("EXTRA_ENTER_COMPLETED_TAB", downloaded);
                tipManager.mActivity.startActivity(downloadIntent);
            }

            // remove the tasks.
            v.removeCallbacks(tipManager.hideHintTask);
            // This runs the hide task now, after dropping any copy of it posted through this view.
            tipManager.hideHintTask.run();
        }
    }
}
